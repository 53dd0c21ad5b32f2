/*
 * For each list of language codes from the upstream flow, emits one list of ContentLanguage values
 * from toContentLanguages, sorted with LanguageNameComparator.
 */
package settings.items

import app.language.ContentLanguage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LanguageSortFlow(
  private val upstream: LanguageCodesFlow,
) : Flow<List<ContentLanguage>> {

  override suspend fun collect(
    collector: FlowCollector<List<ContentLanguage>>
  ) {
    upstream.collect { languages ->
      collector.emit(
        toContentLanguages(languages)
          .sortedWith(LanguageNameComparator<ContentLanguage>())
      )
    }
  }
}
