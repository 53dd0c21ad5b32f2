/*
 * Turns each count from the live value into a flag saying whether any items exist, collecting the
 * live value anew for each collector.
 */
package app.album.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.flow.LiveValue

class HasItemsFlow(
    private val upstream: LiveValue<Int>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(HasItemsCollector(collector))
    }

    internal class HasItemsCollector<T>(
        private val downstream: FlowCollector<Boolean>,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val count = value as Int
            // Zero and negative counts both give false; a count of 3 gives true.
            downstream.emit(count > 0)
        }
    }
}
