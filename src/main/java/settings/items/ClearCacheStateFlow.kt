/*
 * Turns each upstream boolean into the given button state, one emission per value in upstream
 * order; false values get a copy without a click handler.
 */
package settings.items

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.settings2.MenuItem

class ClearCacheStateFlow(
    private val upstream: Flow<Boolean>,
    private val state: MenuItem.Element.ButtonItem,
) : Flow<MenuItem.Element.ButtonItem> {
    override suspend fun collect(collector: FlowCollector<MenuItem.Element.ButtonItem>) {
        // Each collect starts a fresh upstream collection.
        upstream.collect(object : FlowCollector<Boolean> {
            // The button loses its click handler while the flag is false.
            override suspend fun emit(value: Boolean) {
                collector.emit(if (!value) state.copy(onClick = null) else state)
            }
        })
    }
}
