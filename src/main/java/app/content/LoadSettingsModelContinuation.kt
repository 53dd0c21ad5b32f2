/*
 * Decodes the settings entity stored under a key via ModelLoader, using the repository's
 * serializer and default decode options.
 */
package app.content

import data.resources.repository.AssetsRepositoryImpl
import serialization.DecodeOptions
import pelvorix.asset.serialization.SettingsEntity

class LoadSettingsModelContinuation(private val repository: AssetsRepositoryImpl) {
    suspend operator fun invoke(key: String): Any = ModelLoader.fetchModel(SettingsEntity::class.java, key, repository.serializer, DecodeOptions())
}
