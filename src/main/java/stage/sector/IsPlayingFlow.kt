/*
 * Maps a stream of player states to booleans, one per state: IsPlayingCollector emits true only
 * for a Configured.Ready state and false for any other, including idle and playing states.
 */
package stage.sector

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.widget.video.PlayerState

class IsPlayingFlow(private val upstream: Flow<PlayerState<*>>) : Flow<kotlin.Boolean> {
    override suspend fun collect(collector: FlowCollector<kotlin.Boolean>) {
        val mapping = IsPlayingCollector(collector)
        upstream.collect(mapping)
    }
}

class IsPlayingCollector(
    private val upstream: FlowCollector<kotlin.Boolean>
) : FlowCollector<PlayerState<*>> {
    override suspend fun emit(value: PlayerState<*>) {
        when (value) {
            is PlayerState.Configured.Ready -> upstream.emit(true)
            else -> upstream.emit(false)
        }
    }
}
