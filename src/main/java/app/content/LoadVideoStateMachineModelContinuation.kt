/*
 * Fetches the asset stored under assetKey and decodes it as a VideoStateMachineEntity, using the
 * repository's serializer and DecodeOptions built from 0.
 */
package app.content

import data.resources.entity.VideoStateMachineEntity
import data.resources.repository.AssetsRepositoryImpl
import serialization.DecodeOptions

internal class LoadVideoStateMachineModelContinuation(
    private val assetKey: String,
    private val repository: AssetsRepositoryImpl,
) {
    suspend operator fun invoke(): VideoStateMachineEntity =
        fetchModel<VideoStateMachineEntity>(
            assetKey = assetKey,
            serialization = repository.serializer,
            options = DecodeOptions(0),
        )
}
