/*
 * Maps the player's current state and a requested action to the command to run, or to null when
 * the pair needs none. Playing only reconnects: always on Start, and on Stop only when isBound.
 * Idle and Ready each handle Start, Stop and Release.
 */
package app.player.video

import presentation.widget.video.PlayerAction
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerState

class PlayerActionMapper<M : Any>(
    private val isBound: Boolean,
) : suspend (PlayerState<M>, PlayerAction<M>) -> PlayerCommand<M>? {

    override suspend fun invoke(state: PlayerState<M>, action: PlayerAction<M>): PlayerCommand<M>? {
        // Each branch is a when expression, so it must cover every action; in Playing, Release
        // falls to else and yields null.
        return when (state) {
            is PlayerState.Started.Playing -> when (action) {
                is PlayerAction.Start -> PlayerCommand.Connect(state)
                is PlayerAction.Stop -> if (isBound) PlayerCommand.Connect(state) else null
                else -> null
            }

            is PlayerState.Started.Idle -> when (action) {
                is PlayerAction.Start -> state.play(action.media)
                is PlayerAction.Stop -> PlayerCommand.Preview(state, action.media)
                is PlayerAction.Release -> PlayerCommand.Release(state)
            }

            is PlayerState.Configured.Ready -> when (action) {
                is PlayerAction.Start -> state.play(action.media)
                is PlayerAction.Stop -> state.preview(action.media)
                is PlayerAction.Release -> PlayerCommand.Release(state)
            }
        }
    }
}
