/*
 * Maps each emitted list of language codes to ContentLanguageUi entries and sorts them with
 * LanguageSortComparator before forwarding, so every list sent downstream is already sorted.
 */
package app.settings2

import app.mailerror.ContentLanguageUi
import app.model.LanguageCode
import kotlinx.coroutines.flow.FlowCollector
import settings.items.toContentLanguageUiList

internal class LanguageEntrySortCollector(
    private val collector: FlowCollector<List<ContentLanguageUi>>,
) : FlowCollector<List<LanguageCode>> {
    override suspend fun emit(value: List<LanguageCode>) {
        collector.emit(
            value.toContentLanguageUiList()
                .sortedWith(
                    LanguageSortComparator<ContentLanguageUi>(),
                ),
        )
    }
}
