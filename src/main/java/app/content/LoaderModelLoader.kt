/*
 * Decodes a LoaderModel from the path fixed at construction, using the assets repository's
 * serializer and default decode options; the result is nullable.
 */
package app.content

import data.resources.repository.AssetsRepositoryImpl
import serialization.DecodeOptions
import pelvorix.asset.serialization.LoaderModel

internal class LoaderModelLoader(
    private val path: String,
    private val repository: AssetsRepositoryImpl
) {

    fun loadModel(): LoaderModel? {
        return ModelLoader.fetchModel<LoaderModel>(LoaderModel::class.java, path, repository.serializer, DecodeOptions())
    }
}
