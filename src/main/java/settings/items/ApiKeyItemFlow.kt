/*
 * Turns each string from the upstream flow into a copy of one fixed action item, titled with that
 * string wrapped in a Template. Nothing runs until this flow is collected; it then collects the
 * upstream once and forwards each value through the inner collector.
 */
package settings.items

import app.model.Template
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.settings2.MenuItem

internal class ApiKeyItemFlow(
    private val upstream: Flow<String>,
    private val setting: MenuItem.Element.ActionItem
) : Flow<MenuItem.Element.ActionItem> {
    override suspend fun collect(collector: FlowCollector<MenuItem.Element.ActionItem>) {
        upstream.collect(
            ApiKeyItemCollector(
                collector = collector,
                setting = setting
            )
        )
    }

    private class ApiKeyItemCollector(
        private val collector: FlowCollector<MenuItem.Element.ActionItem>,
        private val setting: MenuItem.Element.ActionItem
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Each emission copies the same base item, so every field except the title keeps its
            // construction-time value.
            collector.emit(setting.copy(title = Template(value as String)))
        }
    }
}
