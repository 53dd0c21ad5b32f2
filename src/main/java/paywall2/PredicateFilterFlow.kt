/*
 * Wraps an access state flow so that collectors receive only the states that return true when
 * invoked with the configured category.
 */
package paywall2

import app.access.AccessState
import app.model.AccessCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the states that accept the given category.
public class PredicateFilterFlow(
    private val source: Flow<AccessState>,
    private val predicate: AccessCategory
) : Flow<AccessState> {
    override suspend fun collect(collector: FlowCollector<AccessState>) {
        val filterCollector = FilterCollector(collector, predicate)
        // Each collect call builds a fresh filter collector and collects the source again.
        source.collect((filterCollector))
    }

    private class FilterCollector(
        val downstream: FlowCollector<AccessState>,
        val predicate: AccessCategory
    ) :
        FlowCollector<AccessState> {
        override suspend fun emit(value: AccessState) {
            // Rejected states are dropped without any signal downstream.
            if (value(predicate))
                downstream.emit(value)
        }
    }
}
