/*
 * Maps each upstream PlayerControlState to isControlsVisible, where BooleanFlow uses isVisible. It
 * emits one Boolean per upstream value through a wrapping collector.
 */
package player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayingBooleanFlow(
    private val upstream: Flow<Any?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PlayingBooleanCollector(collector))
    }

    class PlayingBooleanCollector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            downstream.emit((value as PlayerControlState).isControlsVisible())
        }
    }
}
