/*
 * Re-emits the given button item for every value of the wrapped CacheSizeFlow, unchanged when the
 * value is true and with a null title when false.
 */
package settings.items

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.settings2.MenuItem

class CacheClearAllFlow(
    private val activeJobFlow: CacheSizeFlow,
    private val item: MenuItem.Element.ButtonItem
) : Flow<MenuItem.Element.ButtonItem> {
    override suspend fun collect(collector: FlowCollector<MenuItem.Element.ButtonItem>) {
        // The value here is CacheSizeFlow's result, so it is true only for a size above zero.
        activeJobFlow.collect { networkAvailable ->
            collector.emit(if (!networkAvailable) item.copy(title = null) else item)
        }
    }
}
