/*
 * Wraps an untyped flow as a Flow<Boolean> that re-emits each upstream value negated. An adapter
 * collector casts every item to Boolean before inverting it.
 */
package player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotBooleanFlow(
    val source: Flow<Any?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        return source.collect(NotBooleanFlowCollector(collector))
    }

    class NotBooleanFlowCollector(val collector: FlowCollector<Boolean>) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // A null or non-Boolean item makes the cast throw, which ends collection with that
            // error.
            return collector.emit((value as Boolean).not())
        }
    }
}
