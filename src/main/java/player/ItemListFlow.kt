/*
 * Casts each upstream value to a MappedList of ReleaseState, evaluates it and keeps only
 * accessible items, so downstream gets a freshly filtered list per emission.
 */
package player

import app.flow.LiveValue
import app.model.MappedList
import app.model.ReleaseState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItemListFlow(
    private val upstream: LiveValue<*>
) : Flow<List<ReleaseState>> {
    override suspend fun collect(collector: FlowCollector<List<ReleaseState>>) {
        upstream.collect(ItemListCollector(collector))
    }

    class ItemListCollector(
        private val downstream: FlowCollector<List<ReleaseState>>
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // filter keeps the item order. If no item is accessible, an empty list is still
            // emitted.
            downstream.emit((value as MappedList<*, ReleaseState>).evaluate().filter { it.isAccessible })
        }
    }
}
