/*
 * Flips each Boolean from the source flow, so a stored disabled flag reads as enabled. The flip
 * happens only while the flow is being collected.
 */
package app.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GartaLioEnabledFlow(private val sourceFlow: Flow<Boolean>) : Flow<Boolean> {
    private class GartaLioInvertMapper<T>(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // A value that is not a Boolean throws ClassCastException here.
            downstream.emit(!(value as Boolean))
        }
    }

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        sourceFlow.collect(GartaLioInvertMapper(collector))
    }
}
