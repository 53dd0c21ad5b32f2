/*
 * Suspending loader that decodes a ContentSelectionEntity from the key string through
 * ModelLoader.fetchModel, using the assets repository's serializer and DecodeOptions(0).
 */
package app.content

import data.resources.repository.AssetsRepositoryImpl
import serialization.DecodeOptions
import data.resources.entity.ContentSelectionEntity

class LoadModelCoroutine(
    private val key: String,
    private val repository: AssetsRepositoryImpl
) {

    suspend operator fun invoke(): ContentSelectionEntity {
        return ModelLoader.fetchModel(ContentSelectionEntity::class.java, key, repository.serializer, DecodeOptions(0))
    }
}
