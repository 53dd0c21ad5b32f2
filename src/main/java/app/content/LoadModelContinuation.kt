/*
 * Decodes the error entity stored under a key via ModelLoader, using the repository's serializer
 * and default decode options.
 */
package app.content

import data.resources.repository.AssetsRepositoryImpl
import serialization.DecodeOptions
import pelvorix.asset.serialization.ErrorEntity

class LoadModelContinuation(private val repository: AssetsRepositoryImpl) {
    suspend operator fun invoke(key: String): Any = ModelLoader.fetchModel(ErrorEntity::class.java, key, repository.serializer, DecodeOptions())
}
