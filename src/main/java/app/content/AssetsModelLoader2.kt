/*
 * Decodes the input string into a PlayerSceneEntity, the type PlayerModelMapper takes as input,
 * through ModelLoader.fetchModel with the repository's serializer and fixed DecodeOptions.
 */
package app.content

import data.resources.repository.AssetsRepositoryImpl
import pelvorix.asset.serialization.PlayerSceneEntity
import serialization.DecodeOptions

internal class AssetsModelLoader2(
    private val input: String,
    private val repository: AssetsRepositoryImpl,
) {

    fun load(): PlayerSceneEntity = ModelLoader.fetchModel(
        type = PlayerSceneEntity::class.java,
        content = input,
        serializer = repository.serializer,
        options = DecodeOptions(0)
    )
}
