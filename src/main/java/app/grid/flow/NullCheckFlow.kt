/*
 * Maps each optional Button from upstream to a Boolean that is true when the button is absent, one
 * flag per value.
 */
package app.grid.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.Button

class NullCheckFlow(
    private val upstream: Flow<Button?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(NullCheckFlowCollector(collector))
    }

    private class NullCheckFlowCollector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<Button?> {
        override suspend fun emit(value: Button?) {
            // Null gives true and any button gives false; repeated flags are not collapsed.
            collector.emit(value == null)
        }
    }
}
