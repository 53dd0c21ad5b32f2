package app.content

import data.resources.repository.AssetsRepositoryImpl
import serialization.DecodeOptions
import pelvorix.asset.serialization.TalmeNoSettings

internal class LoadLayoutModelContinuation(private val repository: AssetsRepositoryImpl) {
  /**
   * Decodes the asset behind the link as TalmeNoSettings with DecodeOptions(0); the result is
   * untyped, so callers must cast it.
   */
  suspend fun invoke(link: String): Any? = ModelLoader.fetchModel(TalmeNoSettings::class.java, link, repository.serializer, DecodeOptions(0))
}
