/*
 * Maps each upstream emission, which must be a Set of strings, to a list of LanguageCode values in
 * the set's iteration order.
 */
package settings.items

import app.model.LanguageCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LanguageCodesFlow(
  private val upstream: Flow<*>,
) : Flow<List<LanguageCode>> {

  override suspend fun collect(
    collector: FlowCollector<List<LanguageCode>>
  ) {
    upstream.collect { codes ->
      collector.emit(
        (codes as Set<String>).map(::LanguageCode)
      )
    }
  }
}
