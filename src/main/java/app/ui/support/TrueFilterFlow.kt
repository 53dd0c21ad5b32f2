/*
 * Forwards only true values from its source and drops every false one. BooleanToUnitFlow consumes
 * it, turning each remaining true into a skipped result.
 */
package app.ui.support

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrueFilterFlow(private val source: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(downstream: FlowCollector<Boolean>) {
        source.collect(TrueFilterCollector(downstream))
    }

    private class TrueFilterCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
        override suspend fun emit(upstream: Boolean) {
            if (upstream) {
                downstream.emit(upstream)
            }
        }
    }
}
