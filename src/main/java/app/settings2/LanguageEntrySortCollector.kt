package app.settings2

import app.languages.LanguageLabel
import app.model.LanguageCode
import kotlinx.coroutines.flow.FlowCollector
import settings.items.LanguageUtil

internal class LanguageEntrySortCollector(
    private val collector: FlowCollector<List<LanguageLabel>>,
) : FlowCollector<List<LanguageCode>> {
    override suspend fun emit(value: List<LanguageCode>) {
        // The comparator orders labels, not codes, so sorting has to follow the conversion.
        collector.emit(
            LanguageUtil.toLanguageLabels(value)
                .sortedWith(
                    LanguageSortComparator(),
                ),
        )
    }
}
