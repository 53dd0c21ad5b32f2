/*
 * Loads a named asset and decodes it into a DeeplinkIndexModel through ModelLoader, using the
 * assets repository's serializer and DecodeOptions(0).
 */
package app.content

import app.dto.DeeplinkIndexModel
import data.resources.repository.AssetsRepositoryImpl
import serialization.DecodeOptions

internal class AssetModelLoader(
    private val repository: AssetsRepositoryImpl,
) {
    suspend operator fun invoke(assetName: String) =
        ModelLoader.fetchModel<DeeplinkIndexModel>(
            classType = DeeplinkIndexModel::class.java,
            assetName = assetName,
            serializer = repository.serializer,
            options = DecodeOptions(0),
        )
}
