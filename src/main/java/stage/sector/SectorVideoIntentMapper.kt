/*
 * Decides which player command, if any, follows from the current state and requested action.
 * SectorVideoFlowFactory uses it as the combine transform and filters out its null results.
 */
package stage.sector

import presentation.widget.video.PlayerAction
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerState

/**
 * Maps the current player state and the requested action to the command to run, if any (for a stage or a wheel
 * sector's item, [T]).
 */
class SectorVideoIntentMapper<T>(
    private val replaceOnMismatch: kotlin.Boolean
) : suspend (PlayerState<T>, PlayerAction<T>) -> PlayerCommand<T>? {
    override suspend fun invoke(
        state: PlayerState<T>,
        action: PlayerAction<T>
    ): PlayerCommand<T>? {
        // Idle players only get Create, on Start or on Stop with replaceOnMismatch; Playing and
        // Ready map identically: Clear resets, Start and Stop build through the state's play and
        // preview.
        return when (state) {
            is PlayerState.Started.Idle -> when (action) {
                is PlayerAction.Clear -> null
                is PlayerAction.Start -> PlayerCommand.Create(state)
                is PlayerAction.Stop -> {
                    // SectorVideoFactory constructs the mapper with false, so there Stop on an
                    // idle player yields no command.
                    if (replaceOnMismatch) {
                        return PlayerCommand.Create(state)
                    }
                    null
                }
            }
            is PlayerState.Started.Playing -> when (action) {
                is PlayerAction.Clear -> PlayerCommand.Reset(state)
                is PlayerAction.Start -> state.play(action.media)
                is PlayerAction.Stop -> state.preview(action.media)
            }
            is PlayerState.Configured.Ready -> when (action) {
                is PlayerAction.Clear -> PlayerCommand.Reset(state)
                is PlayerAction.Start -> state.play(action.media)
                is PlayerAction.Stop -> state.preview(action.media)
            }
        }
    }
}
