package app.content

import data.resources.repository.AssetsRepositoryImpl
import serialization.DecodeOptions
import pelvorix.asset.serialization.GridSceneUniversalEntity as Grid

/** Loads the asset [Grid] model described by [key] through the loader pipeline. */
class AssetsModelLoad(
    private val key: String,
    private val repository: AssetsRepositoryImpl,
) {
    /**
     * Fetches the model under key and decodes it as Grid with the repository's serializer. A
     * decode failure is not caught here.
     */
    fun load(): Grid =
        ModelLoader.fetchModel(Grid::class.java, key, repository.serializer, DecodeOptions(0))
}
