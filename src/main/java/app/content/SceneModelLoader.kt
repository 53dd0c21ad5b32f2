/*
 * Decodes an OnboardingEntity from the path fixed at construction, with the assets repository's
 * serializer and default decode options; the result is nullable.
 */
package app.content

import data.resources.repository.AssetsRepositoryImpl
import serialization.DecodeOptions
import pelvorix.asset.serialization.OnboardingEntity

internal class SceneModelLoader(
    private val path: String,
    private val repository: AssetsRepositoryImpl
) {
    fun loadModel(): OnboardingEntity? {
        return ModelLoader.fetchModel<OnboardingEntity>(OnboardingEntity::class.java, path, repository.serializer, DecodeOptions())
    }
}
