/*
 * Maps every list the source emits to its size, so collectors see the number of stored events each
 * time the store emits. Each collection of this flow starts its own collection of the source.
 */
package app.analytics2

import app.events2.StoredEventEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PendingCountFlow(
    private val source: Flow<List<StoredEventEntity>>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(PendingCountCollector(collector))
    }

    private class PendingCountCollector(
        private val downstream: FlowCollector<Int>,
    ) : FlowCollector<List<StoredEventEntity>> {
        override suspend fun emit(value: List<StoredEventEntity>) {
            downstream.emit(value.size)
        }
    }
}
