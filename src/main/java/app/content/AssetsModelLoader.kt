/*
 * Loads a TalmeNoWebEntity for a key through ModelLoader.fetchModel, using the repository's
 * serializer with non-strict decoding options; a failed load throws.
 */
package app.content

import data.resources.repository.AssetsRepositoryImpl
import serialization.DecodeOptions
import data.resources.entity.TalmeNoWebEntity

internal class AssetsModelLoader(
    private val repository: AssetsRepositoryImpl
) {
    fun load(
        key: String
    ) = ModelLoader.fetchModel(
        key = key,
        `class` = TalmeNoWebEntity::class.java,
        serializer = repository.serializer,
        decodingOptions = DecodeOptions(
            isStrict = false
        )
    )
}
