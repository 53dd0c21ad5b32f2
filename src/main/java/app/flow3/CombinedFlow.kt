package app.flow3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class CombinedFlow(val flows: Array<Flow<Boolean>>) : Flow<Boolean> {
    /**
     * Nothing is emitted until every flow has produced at least one value.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits true whenever any of the latest values is true
        combine(*flows) { values ->
            values.any { it }
        }.collect(collector)
    }
}
