/*
 * Turns a Start into a Stop for the same media whenever there is a back stack. Every other action,
 * and every action when there is no back stack, passes through unchanged.
 */
package app.player.video

import presentation.widget.video.PlayerAction

class PlayerStateReducer<M : Any> : suspend (PlayerAction<M>, Boolean) -> PlayerAction<M> {

    override suspend fun invoke(action: PlayerAction<M>, hasBackStack: Boolean): PlayerAction<M> {
        return if (hasBackStack && action is PlayerAction.Start) {
            PlayerAction.Stop(action.media)
        }
        else {
            action
        }
    }
}
