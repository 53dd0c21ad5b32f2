/*
 * Turns each version string from the wrapped flow into a copy of the given info item whose title
 * is TaskFormatter.format applied to "v" and that version, re-collecting the source for every
 * collector.
 */
package settings.items

import app.model.Template
import app.ui.task.TaskFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.settings2.MenuItem

class AppVersionFlow(
    private val pointerFlow: Flow<String>,
    private val item: MenuItem.Element.InfoItem
) : Flow<MenuItem.Element.InfoItem> {
    override suspend fun collect(collector: FlowCollector<MenuItem.Element.InfoItem>) {
        pointerFlow.collect { version ->
            collector.emit(item.copy(title = Template(text = TaskFormatter.format("v", version))))
        }
    }
}
