/*
 * Maps each player screen from the state flow to its fullscreenModeAvailable flag, emitting one
 * Boolean for each screen the source delivers.
 */
package player

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import player.screen.PlayerScreen

class BooleanStateFlow(private val source: StateFlow<PlayerScreen>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Collection lasts as long as the StateFlow collection, which never completes on its own.
        source.collect(BooleanStateCollector(collector))
    }

    class BooleanStateCollector(private val collector: FlowCollector<Boolean>) :
        FlowCollector<PlayerScreen> {
        override suspend fun emit(value: PlayerScreen) {
            val b = value.fullscreenModeAvailable
            collector.emit(b)
        }
    }
}
