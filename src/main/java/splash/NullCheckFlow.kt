/*
 * Maps each nullable Button from upstream to whether it is present. NullCheckCollector emits true
 * for a non-null value and false for null, one Boolean for each upstream value.
 */
package splash

import app.model.Button
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NullCheckFlow(val upstream: Flow<Button?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(NullCheckCollector(collector))
    }

    class NullCheckCollector(val downstream: FlowCollector<Boolean>) :
        FlowCollector<Button?> {
        override suspend fun emit(value: Button?) {
            downstream.emit(value != null)
        }
    }
}
