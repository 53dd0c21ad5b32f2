/*
 * A cold flow that passes on only true values. Each collect wraps the collector in
 * BooleanFilterCollector, which drops every false value from upstream.
 */
package splash

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanFilterFlow(val upstream: Flow<Boolean>) : Flow<Boolean> {
    class BooleanFilterCollector(val downstream: FlowCollector<Boolean>) :
        FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) {
                downstream.emit(value)
            }
        }
    }

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BooleanFilterCollector(collector))
    }
}
