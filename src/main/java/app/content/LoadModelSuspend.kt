package app.content

import app.assets.AssetModelEntity
import serialization.DecodeOptions
import data.resources.repository.AssetsRepositoryImpl

/**
 * Decodes an asset model from its raw text.
 */
private suspend fun load_model(text: String, repository: AssetsRepositoryImpl): Any? {
    // Decodes leniently, with isStrict off, against the repository store.
    return ModelLoader.fetchModel(AssetModelEntity::class.java, text, repository.store, DecodeOptions(isStrict = false))
}
