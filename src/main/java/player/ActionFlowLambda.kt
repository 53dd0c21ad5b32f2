/*
 * Turns an enabled flag and a fullscreen flag into a player action carrying the given state.
 */
package player

import presentation.widget.video.PlayerAction

class ActionFlowLambda : suspend (Boolean, PlayerControlState, Boolean) -> PlayerAction<PlayerControlState> {

    override suspend fun invoke(enabled: Boolean, state: PlayerControlState, fullscreen: Boolean): PlayerAction<PlayerControlState> {
        return when (enabled) {
            true -> when (fullscreen) {
                // Start needs both flags true, so (true, s, false) yields Stop(s).
                true -> PlayerAction.Start(state)
                false -> PlayerAction.Stop(state)
            }
            else -> PlayerAction.Stop(state)
        }
    }
}
