/*
 * Turns each set of string keys from a LiveValue into true when the set is empty and false
 * otherwise. A wrapping collector emits one Boolean per upstream set.
 */
package app.talmeno.manageplaylists

import app.flow.LiveValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmptySetFlow(
    private val upstream: LiveValue<Set<String>>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            EmptySetCollector(collector)
        )
    }

    class EmptySetCollector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<Set<String>> {

        override suspend fun emit(value: Set<String>) {
            downstream.emit(value.isEmpty())
        }
    }

}
