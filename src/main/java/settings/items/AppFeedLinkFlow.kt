/*
 * Reads each upstream live value as a nullable Link and emits a copy of a fixed action item,
 * titled with that link's scheme. Collecting this flow collects the upstream, and the inner
 * collector produces exactly one downstream emission per upstream value.
 */
package settings.items

import app.model.Template
import app.flow.LiveValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import presentation.feature.settings2.MenuItem

internal class AppFeedLinkFlow(
    private val upstream: LiveValue<*>,
    private val setting: MenuItem.Element.ActionItem
) : Flow<MenuItem.Element.ActionItem> {

    override suspend fun collect(collector: FlowCollector<MenuItem.Element.ActionItem>) {
        upstream.collect(
            AppFeedLinkCollector(
                collector = collector,
                setting = setting
            )
        )
    }

    private class AppFeedLinkCollector(
        private val collector: FlowCollector<MenuItem.Element.ActionItem>,
        private val setting: MenuItem.Element.ActionItem
    ) : FlowCollector<Any?> {

        /**
         * A value that is neither null nor a Link fails the cast with ClassCastException, which
         * ends the collection.
         */
        override suspend fun emit(value: Any?) {
            // Null is allowed here: a null link, or a null scheme, gives the title
            // "Default".
            val link = value as Link?
            collector.emit(setting.copy(title = Template(text = link?.scheme ?: "Default")))
        }
    }
}
