/*
 * Derives a stream of release states from player control state, emitting only when the state is a
 * PlayerItemController that has a current release.
 */
package player

import app.model.ReleaseState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class PlayerDataFlow(private val source: StateFlow<PlayerControlState>) : Flow<ReleaseState> {
    override suspend fun collect(collector: FlowCollector<ReleaseState>) {
        source.collect(PlayerDataCollector(collector))
    }

    class PlayerDataCollector(private val collector: FlowCollector<ReleaseState>) :
        FlowCollector<PlayerControlState> {
        override suspend fun emit(value: PlayerControlState) {
            (value as? PlayerItemController)?.let {
                val release = it.currentRelease()
                if (release != null) {
                    collector.emit(release)
                }
            }
        }
    }
}
