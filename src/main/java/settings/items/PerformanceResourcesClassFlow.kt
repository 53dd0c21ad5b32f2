/*
 * Wraps a fixed ResourcesClass value as a dropdown option whose title follows the wrapped string
 * flow, producing a new option with that value for each emitted name.
 */
package settings.items

import app.flow3.ResourcesClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.settings2.MenuItem

class PerformanceResourcesClassFlow(
    private val pointerFlow: Flow<String>,
    private val item: ResourcesClass
) : Flow<MenuItem.Element.DropdownItem.DropdownOption> {
    override suspend fun collect(collector: FlowCollector<MenuItem.Element.DropdownItem.DropdownOption>) {
        // Nothing is emitted until the source emits, and every repeat of a name emits again.
        pointerFlow.collect { name ->
            collector.emit(MenuItem.Element.DropdownItem.DropdownOption(value = item, title = name))
        }
    }
}
