/*
 * Fetches the asset stored under assetKey and decodes it as AlbumSceneData, using the repository's
 * serializer and DecodeOptions built from 0.
 */
package app.content

import pelvorix.asset.serialization.AlbumSceneData
import data.resources.repository.AssetsRepositoryImpl
import serialization.DecodeOptions

internal class LoadAssetsModelContinuation(
    private val assetKey: String,
    private val repository: AssetsRepositoryImpl,
) {
    suspend operator fun invoke(): AlbumSceneData =
        fetchModel<AlbumSceneData>(
            assetKey = assetKey,
            serialization = repository.serializer,
            options = DecodeOptions(0),
        )
}
