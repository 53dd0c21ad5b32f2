/*
 * Projects each player screen from the state flow to its layout params, so a consumer can follow
 * the layout alone.
 */
package player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import player.screen.PlayerScreen

class ControlStateFlow(private val source: StateFlow<PlayerScreen>) :
    Flow<PlayerScreen.LayoutParams> {
    override suspend fun collect(collector: FlowCollector<PlayerScreen.LayoutParams>) {
        source.collect(ControlStateCollector(collector))
    }

    class ControlStateCollector(private val collector: FlowCollector<PlayerScreen.LayoutParams>) :
        FlowCollector<PlayerScreen> {
        override suspend fun emit(value: PlayerScreen) {
            // Equal layouts can be emitted again here, because the source only skips screens that
            // are equal as a whole.
            val b = value.layout
            collector.emit(b)
        }
    }
}
