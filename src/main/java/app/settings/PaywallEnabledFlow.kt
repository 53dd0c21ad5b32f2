/*
 * Flips each Boolean from the source flow into its enabled value, so true becomes false and false
 * becomes true. An emission that is not a Boolean throws ClassCastException.
 */
package app.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaywallEnabledFlow(private val sourceFlow: Flow<Boolean>) : Flow<Boolean> {
    private class PaywallInvertMapper<T>(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            downstream.emit(!(value as Boolean))
        }
    }

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        sourceFlow.collect(PaywallInvertMapper(collector))
    }
}
