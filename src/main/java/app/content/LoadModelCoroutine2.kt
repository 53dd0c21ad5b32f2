/*
 * Decodes a ParentalGateModel from text with modelLoader, using the assets repository's serializer
 * and non-strict JSON parsing.
 */
package app.content

import data.model.ParentalGateModel
import data.resources.repository.AssetsRepositoryImpl
import data.serialization.disableStrictJsonParsing

class LoadModelCoroutine2(
    private val repository: AssetsRepositoryImpl,
) {

    suspend operator fun invoke(input: String): ParentalGateModel {
        return modelLoader(ParentalGateModel::class.java, input, repository.serializer, disableStrictJsonParsing())
    }
}
