/*
 * Collecting this flow collects the upstream through FilterEmitter, so the filtering runs inside
 * each upstream emission, with no buffering and no extra coroutine.
 */
package search.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the false values of the upstream flow.
class FilterCollector(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(FilterEmitter(collector))
    }

    class FilterEmitter(private val upstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            // Each true value is dropped without any signal.
            if (!value) {
                upstream.emit(value)
            }
        }
    }
}
