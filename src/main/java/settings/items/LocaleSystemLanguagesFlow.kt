/*
 * Turns each list of language strings into a copy of the given action item titled with them joined
 * by ", ", e.g. ["en", "de"] becomes "en, de"; an empty list gives an empty title.
 */
package settings.items

import app.model.Template
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.settings2.MenuItem

class LocaleSystemLanguagesFlow(
    private val pointerFlow: Flow<List<String>>,
    private val item: MenuItem.Element.ActionItem
) : Flow<MenuItem.Element.ActionItem> {
    override suspend fun collect(collector: FlowCollector<MenuItem.Element.ActionItem>) {
        pointerFlow.collect { languages ->
            collector.emit(item.copy(title = Template(languages.joinToString())))
        }
    }
}
