/*
 * Loads a named asset and decodes it into an EpisodeMetadataModel through ModelLoader, using the
 * assets repository's serializer and DecodeOptions(0).
 */
package app.content

import app.dto.EpisodeMetadataModel
import data.resources.repository.AssetsRepositoryImpl
import serialization.DecodeOptions

internal class AssetModelLoader2(
    private val repository: AssetsRepositoryImpl,
) {
    suspend operator fun invoke(assetName: String) =
        ModelLoader.fetchModel<EpisodeMetadataModel>(
            classType = EpisodeMetadataModel::class.java,
            assetName = assetName,
            serializer = repository.serializer,
            options = DecodeOptions(0),
        )
}
