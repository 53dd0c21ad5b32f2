package app.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Emits nothing until every flow has emitted at least once.
 */
class AnyOfFlowsCombiner(private val flows: Array<Flow<Boolean>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits whether any of the flows' latest values is true.
        combine(*flows) { values -> values.any { it } }.collect(collector)
    }
}
