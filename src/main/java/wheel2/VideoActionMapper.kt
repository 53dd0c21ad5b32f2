package wheel2

import presentation.widget.video.PlayerAction
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerState

/**
 * Maps a player state and action to the command to run. Null means the pair needs no command:
 * Clear on an idle player, and Stop on idle unless video is allowed.
 */
class VideoActionMapper<T>(private val isVideoAllowed: Boolean) :
    suspend (PlayerState<T>, PlayerAction<T>) -> PlayerCommand<T>? {

    override suspend fun invoke(state: PlayerState<T>, action: PlayerAction<T>): PlayerCommand<T>? =
        when (state) {
            is PlayerState.Started.Idle -> when (action) {
                is PlayerAction.Start -> PlayerCommand.Create(state)
                // A stop on an idle player only creates it when video is allowed
                is PlayerAction.Stop -> if (isVideoAllowed) PlayerCommand.Create(state) else null
                is PlayerAction.Clear -> null
            }
            is PlayerState.Started.Playing -> when (action) {
                is PlayerAction.Start -> state.play(action.media)
                is PlayerAction.Stop -> state.preview(action.media)
                is PlayerAction.Clear -> PlayerCommand.Reset(state)
            }
            is PlayerState.Configured.Ready -> when (action) {
                is PlayerAction.Start -> state.play(action.media)
                is PlayerAction.Stop -> state.preview(action.media)
                is PlayerAction.Clear -> PlayerCommand.Reset(state)
            }
        }
}
