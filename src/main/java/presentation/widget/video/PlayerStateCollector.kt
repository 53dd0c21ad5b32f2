/*
 * Applies each player command to the player held by the command's state. Create and Reset carry no
 * VSM state, so the player only gets H(false). Preview and Play call H with true only for Play,
 * then sync the view's player items and set its data. With no player, nothing happens.
 */
package presentation.widget.video

import kotlinx.coroutines.flow.FlowCollector

class PlayerStateCollector<T>(
    private val view: VsmVideoPlayerView
) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        val command = value as PlayerCommand<*>
        val player = command.state?.player
        val vsmState = when (command) {
            is PlayerCommand.Create -> null
            is PlayerCommand.Preview -> command.vsmState
            is PlayerCommand.Play -> command.vsmState
            is PlayerCommand.Reset -> null
        } as VsmVideoPlayerView.VsmState?
        if (vsmState == null) {
            player?.H(false)
        } else if (player != null) {
            player.H(command is PlayerCommand.Play)
            view.syncPlayerItems(player, vsmState)
            view.setData(vsmState)
        }
    }
}
