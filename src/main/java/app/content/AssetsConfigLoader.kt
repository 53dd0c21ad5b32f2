/*
 * Decodes the input string into a RollOutConfigEntity by passing it, the repository's serializer
 * and fixed DecodeOptions to ModelLoader.fetchModel; decode errors are not caught here.
 */
package app.content

import data.resources.repository.AssetsRepositoryImpl
import serialization.DecodeOptions
import pelvorix.asset.serialization.RollOutConfigEntity

internal class AssetsConfigLoader(
    private val input: String,
    private val repository: AssetsRepositoryImpl,
) {
    fun load(): RollOutConfigEntity = ModelLoader.fetchModel(
        type = RollOutConfigEntity::class.java,
        content = input,
        serializer = repository.serializer,
        options = DecodeOptions(0)
    )
}
