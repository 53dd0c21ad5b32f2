/*
 * Decodes the asset behind a link as a PageIndicatorLayout, using the repository's serializer and
 * DecodeOptions(0), and returns it untyped for callers to cast.
 */
package app.content

import data.resources.repository.AssetsRepositoryImpl
import serialization.DecodeOptions
import asset.serialization.PageIndicatorLayout

internal class LoadSpecModelContinuation(private val repository: AssetsRepositoryImpl) {
  suspend fun invoke(link: String): Any? = ModelLoader.fetchModel(PageIndicatorLayout::class.java, link, repository.serializer, DecodeOptions(0))
}
