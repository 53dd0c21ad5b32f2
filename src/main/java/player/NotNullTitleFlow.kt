/*
 * Turns control states into release titles, emitting only for PlayerItemController states whose
 * current release isn't hidden. Collection runs through NotNullTitleCollector.
 */
package player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotNullTitleFlow(
    private val upstream: kotlinx.coroutines.flow.StateFlow<PlayerControlState>,
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(NotNullTitleCollector(collector))
    }

    class NotNullTitleCollector(
        private val collector: FlowCollector<String>,
    ) : FlowCollector<PlayerControlState> {

        override suspend fun emit(value: PlayerControlState) {
            // Title of the current release, unless that release is hidden.
            val display = (value as? PlayerItemController)
                ?.let { item -> item.currentRelease().title.value.takeUnless { item.currentRelease().isHidden } }
            // Null means a non-controller state or a hidden release, and those states emit
            // nothing.
            if (display != null)
                collector.emit(display)
        }
    }
}
