/*
 * Narrows a stream of control states to the ones that are PlayerItemController and drops the rest.
 * Collecting this flow starts the upstream, and each value passes through ContentCollector.
 */
package player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContentFlow(
    private val upstream: Flow<PlayerControlState>,
) : Flow<PlayerItemController> {

    override suspend fun collect(collector: FlowCollector<PlayerItemController>) {
        upstream.collect(ContentCollector(collector))
    }

    class ContentCollector(
        private val collector: FlowCollector<PlayerItemController>,
    ) : FlowCollector<PlayerControlState> {

        override suspend fun emit(value: PlayerControlState) {
            val content = value as? PlayerItemController
            // Non-controller states are skipped rather than mapped to null.
            if (content != null)
                collector.emit(content)
        }
    }
}
