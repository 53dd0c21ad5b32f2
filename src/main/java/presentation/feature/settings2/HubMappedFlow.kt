/*
 * Wraps an indexed menu-item flow so each value leaves as a triple of a fixed settings item, the
 * emission index and the menu item, letting combined lists tell which item every entry belongs to.
 */
package presentation.feature.settings2

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import parental.ParentalSettingsScreen.ParentalSettingsItem

class HubMappedFlow(
    private val source: Flow<IndexedValue<MenuItem?>>,
    private val key: ParentalSettingsItem
) : Flow<Triple<ParentalSettingsItem, Int, MenuItem?>> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<Triple<ParentalSettingsItem, Int, MenuItem?>>) {
        source.collect(
            object : FlowCollector<IndexedValue<MenuItem?>> {
                override suspend fun emit(value: IndexedValue<MenuItem?>) {
                    // Each value is passed straight on in the collector's coroutine, with no
                    // buffering.
                    collector.emit(Triple(key, value.index, value.value))
                }
            }
        )
    }
}
