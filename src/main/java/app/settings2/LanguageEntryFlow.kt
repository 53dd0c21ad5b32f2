package app.settings2

import app.languages.LanguageLabel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each upstream code list becomes one sorted label list.
 */
internal class LanguageEntryFlow(private val upstream: LanguageCodeFlow) :
    Flow<List<LanguageLabel>> {
    override suspend fun collect(collector: FlowCollector<List<LanguageLabel>>) {
        upstream.collect(LanguageEntrySortCollector(collector))
    }
}
