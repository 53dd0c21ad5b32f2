/*
 * Suspending loader that decodes a CrashReportingConfigEntity from the key string through
 * ModelLoader.fetchModel, using the assets repository's serializer and DecodeOptions(0).
 */
package app.content

import data.resources.repository.AssetsRepositoryImpl
import serialization.DecodeOptions
import pelvorix.asset.serialization.CrashReportingConfigEntity

class LoadModelKeyedCoroutine (
    private val key: String,
    private val repository: AssetsRepositoryImpl
) {

    suspend operator fun invoke(): CrashReportingConfigEntity {
        return ModelLoader.fetchModel(CrashReportingConfigEntity::class.java, key, repository.serializer, DecodeOptions(0))
    }
}
