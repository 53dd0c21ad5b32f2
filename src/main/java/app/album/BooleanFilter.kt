/*
 * Wraps an upstream boolean flow so that collectors see only its true emissions, and each collect
 * starts a new upstream collection.
 */
package app.album

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Forwards only `true` values; drops `false`. */
class BooleanFilter(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(FilterCollector(collector))

    private class FilterCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // False values are dropped, so an upstream made only of false completes without
            // emitting.
            if (value) downstream.emit(value)
        }
    }
}
