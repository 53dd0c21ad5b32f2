/*
 * Fetches the asset stored under assetKey and decodes it as WheelSceneData, using the repository's
 * serializer and DecodeOptions built from 0.
 */
package app.content

import pelvorix.asset.serialization.WheelSceneData
import data.resources.repository.AssetsRepositoryImpl
import serialization.DecodeOptions

internal class LoadVariablesModelContinuation(
    private val assetKey: String,
    private val repository: AssetsRepositoryImpl,
) {
    suspend operator fun invoke(): WheelSceneData =
        fetchModel<WheelSceneData>(
            assetKey = assetKey,
            serialization = repository.serializer,
            options = DecodeOptions(0),
        )
}
