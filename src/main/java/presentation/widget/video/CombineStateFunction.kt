/*
 * Maps each pair of current player state and latest action to the next player command, or to null
 * when that pair needs no command. PlayerStateFlowFactory uses it as its combine function and
 * drops the nulls. Start creates, plays or previews the media; Clear resets.
 */
package presentation.widget.video

class CombineStateFunction(val autoPlay: Boolean) :
    suspend (PlayerState<VsmVideoPlayerView.VsmState>, PlayerAction<VsmVideoPlayerView.VsmState>) -> PlayerCommand<*>? {

    override suspend operator fun invoke(state: PlayerState<VsmVideoPlayerView.VsmState>, action: PlayerAction<VsmVideoPlayerView.VsmState>): PlayerCommand<*>? =
        when (state) {
            is PlayerState.Started.Idle -> when (action) {
                is PlayerAction.Start -> state.create()
                is PlayerAction.Stop -> if (autoPlay) state.create() else null
                else -> null
            }
            is PlayerState.Started.Playing -> when (action) {
                is PlayerAction.Start -> state.play(action.media)
                is PlayerAction.Stop -> state.preview(action.media)
                is PlayerAction.Clear -> state.reset()
            }
            is PlayerState.Configured.Ready -> when (action) {
                is PlayerAction.Start -> state.play(action.media)
                is PlayerAction.Stop -> state.preview(action.media)
                is PlayerAction.Clear -> state.reset()
            }
        }
}
