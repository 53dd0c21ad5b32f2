/*
 * Maps the current player state and a requested action to the command to run, or to null when
 * there is none. An idle player is only created, either by Start or by Stop when allowReplace is
 * set. Playing and ready states both map Start to play, Stop to preview and Clear to reset.
 */
package effect.player

import presentation.widget.video.PlayerAction
import presentation.widget.video.PlayerAction.Clear
import presentation.widget.video.PlayerAction.Start
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerCommand.Create
import presentation.widget.video.PlayerState
import presentation.widget.video.PlayerState.Configured
import presentation.widget.video.PlayerState.Started.Idle
import presentation.widget.video.PlayerState.Started.Playing

class PlayerCommandMapper<T>(
    private val allowReplace: Boolean,
) : suspend (PlayerState<T>, PlayerAction<T>) -> PlayerCommand<T>? {
    override suspend fun invoke(
        state: PlayerState<T>,
        action: PlayerAction<T>
    ): PlayerCommand<T>? {
        return when (state) {
            is Idle -> when (action) {
                is Start -> Create(state)
                is PlayerAction.Stop -> if (allowReplace) Create(state) else null
                else -> null
            }
            is Playing -> when (action) {
                is Start -> state.play(action.media)
                is PlayerAction.Stop -> state.preview(action.media)
                is Clear -> state.reset()
            }
            is Configured.Ready -> when (action) {
                is Start -> state.play(action.media)
                is PlayerAction.Stop -> state.preview(action.media)
                is Clear -> state.reset()
            }
        }
    }
}
