/*
 * Maps each upstream value, cast to PlayerControlState, to its isVisible result, emitting one
 * Boolean per upstream value through a wrapping collector.
 */
package player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanFlow(
    private val upstream: Flow<Any?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BooleanCollector(collector))
    }

    class BooleanCollector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // A null value or one of another type makes the cast throw, which ends the collection.
            downstream.emit((value as PlayerControlState).isVisible())
        }
    }
}
