/*
 * Decodes the asset behind a link as a ParentalAreaLayout, using the repository's serializer and
 * DecodeOptions(0), and returns it untyped for callers to cast.
 */
package app.content

import data.resources.repository.AssetsRepositoryImpl
import serialization.DecodeOptions
import asset.serialization.ParentalAreaLayout

internal class LoadFontModelContinuation(private val repository: AssetsRepositoryImpl) {
  suspend fun invoke(link: String): Any? = ModelLoader.fetchModel(ParentalAreaLayout::class.java, link, repository.serializer, DecodeOptions(0))
}
