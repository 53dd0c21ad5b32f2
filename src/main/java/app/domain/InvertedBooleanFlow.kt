/*
 * A cold Flow that negates each Boolean from upstream; every collect starts a new collection of
 * upstream.
 */
package app.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class InvertedBooleanFlow(
    private val upstream: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream
            .map { !it }
            .collect(collector)
    }
}
