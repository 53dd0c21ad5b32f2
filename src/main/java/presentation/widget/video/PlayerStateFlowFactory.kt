/*
 * Combines the latest player state and action through CombineStateFunction with auto-play off.
 * Combine re-runs on each new state or action once both have emitted, and null results are
 * dropped, so only real commands go downstream.
 */
package presentation.widget.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import app.flow.LiveValue
import app.video.state.MediaResolver

class PlayerStateFlowFactory: MediaResolver<VsmVideoPlayerView.VsmState> {

    override fun resolve(
        stateFlow: LiveValue<PlayerState<VsmVideoPlayerView.VsmState>>,
        actionFlow: Flow<PlayerAction<VsmVideoPlayerView.VsmState>>,
    ): Flow<PlayerCommand<VsmVideoPlayerView.VsmState>> =
        stateFlow.combine(actionFlow, CombineStateFunction(false))
            .filterNotNull()
}
