/*
 * Turns a StateFlow of PlayerScreen values into their launchImageScaleMode, one emission per
 * upstream state, by wrapping the downstream collector. Collecting never completes on its own,
 * because StateFlow collection does not.
 */
package player

import app.model.ImageScaleMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import player.screen.PlayerScreen

class ContextItemsFlow(
    private val upstream: kotlinx.coroutines.flow.StateFlow<Any?>
) : Flow<ImageScaleMode> {
    override suspend fun collect(collector: FlowCollector<ImageScaleMode>) {
        upstream.collect(ContextItemsCollector(collector))
    }

    class ContextItemsCollector(
        private val downstream: FlowCollector<ImageScaleMode>
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Any value that is not a PlayerScreen makes the cast throw.
            downstream.emit((value as PlayerScreen).launchImageScaleMode)
        }
    }
}
