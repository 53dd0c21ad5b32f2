/*
 * Adapts a flow of category sets into a flow of AccessSet values. Collecting it collects the
 * source through a wrapping collector that converts and forwards each set.
 */
package app.billing.usecase

import app.access.AccessSet
import app.model.AccessCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps each emitted set of access categories into an [AccessSet].
 */
class PlayAccessFlow(
    private val source: Flow<@JvmWildcard Set<AccessCategory>>
) : Flow<AccessSet> {

    override suspend fun collect(collector: FlowCollector<AccessSet>) {
        source.collect(PlayAccessFlowCollector(collector))
    }

    class PlayAccessFlowCollector(
        private val downstream: FlowCollector<AccessSet>
    ) : FlowCollector<@JvmWildcard Set<AccessCategory>> {

        override suspend fun emit(value: @JvmWildcard Set<AccessCategory>) {
            // Emits in the source's collecting coroutine, so a slow downstream suspends the
            // source.
            downstream.emit(AccessSet(value))
        }
    }
}
