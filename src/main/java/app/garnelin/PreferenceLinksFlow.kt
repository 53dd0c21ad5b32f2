/*
 * Turns a flow of source lists into a flow of menu items whose title lists those sources.
 * Collecting it collects the sources flow, and each emitted list becomes one copy of the given
 * item.
 */
package app.garnelin

import app.model.Template
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.settings2.MenuItem

/**
 * Emits the given item with its title replaced by the list of current sources.
 */
class PreferenceLinksFlow(

    private val sources: Flow<List<String>?>,

    private val item: MenuItem.Element.ActionItem,

) : Flow<MenuItem.Element.ActionItem> {

    override suspend fun collect(collector: FlowCollector<MenuItem.Element.ActionItem>) {

        sources.collect(LinksCollector(collector, item))
    }

    class LinksCollector(

        private val collector: FlowCollector<MenuItem.Element.ActionItem>,

        private val item: MenuItem.Element.ActionItem,

    ) : FlowCollector<List<String>?> {

        override suspend fun emit(value: List<String>?) {

            val text = value?.joinToString(separator = "\n", transform = BulletFormatter)

            // For ["a", "b"] the title is the heading, then "• a" and "• b" on separate lines; a
            // null list gives None.
            collector.emit(item.copy(title = Template(text?.let { "Current sources, in a descending priority order:\n$it" } ?: "None")))
        }
    }
}
