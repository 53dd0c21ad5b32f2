/*
 * Turns the language-code flow into sorted ContentLanguageUi lists by collecting it through
 * LanguageEntrySortCollector, producing one list for each upstream emission.
 */
package app.settings2

import app.mailerror.ContentLanguageUi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LanguageEntryFlow(private val upstream: LanguageCodeFlow) :
    Flow<List<ContentLanguageUi>> {
    override suspend fun collect(collector: FlowCollector<List<ContentLanguageUi>>) {
        upstream.collect(LanguageEntrySortCollector(collector))
    }
}
