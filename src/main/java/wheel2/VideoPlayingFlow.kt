/*
 * Maps a stream of player states to booleans, true only when the state is Configured.Ready, by
 * wrapping each downstream collector.
 */
package wheel2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import presentation.widget.video.PlayerState

class VideoPlayingFlow<T>(private val source: Flow<PlayerState<T>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(VideoPlayingCollector(collector))
    }

    class VideoPlayingCollector<T>(private val downstream: FlowCollector<Boolean>) :
        FlowCollector<PlayerState<T>> {
        /**
         * Emits once per state, so repeated Ready states repeat true.
         */
        override suspend fun emit(value: PlayerState<T>) =
            downstream.emit(value is PlayerState.Configured.Ready)
    }
}
