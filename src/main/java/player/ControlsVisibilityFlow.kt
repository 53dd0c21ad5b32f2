/*
 * Maps each value of a state flow, read as a PlayerScreen, to whether the baby-mode control should
 * be shown.
 */
package player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import player.screen.PlayerScreen

class ControlsVisibilityFlow(
    private val upstream: kotlinx.coroutines.flow.StateFlow<*>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ControlsVisibilityCollector(collector))
    }

    class ControlsVisibilityCollector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // The unchecked cast throws ClassCastException if the state flow holds anything other
            // than a PlayerScreen.
            val controls = value as PlayerScreen
            // Baby mode must be available, and the button or its link must be set. If both are
            // null, the result is false.
            val show = controls.babyModeAvailable && (controls.babyModeButton != null || controls.babyModeButtonLink != null)
            downstream.emit(show)
        }
    }
}
