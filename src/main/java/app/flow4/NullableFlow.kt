/*
 * Exposes an EventFlow of nullable values as a standard kotlinx Flow: each collect wraps the given
 * collector in a private collector that forwards every value, null included, unchanged.
 */
package app.flow4

import app.flow.EventFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NullableFlow(
    private val source: EventFlow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(NullableFlowCollector(collector))
    }

    private class NullableFlowCollector(
        private val downstream: FlowCollector<Any?>,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            downstream.emit(value)
        }
    }
}
