/*
 * Receives player states for a VsmVideoPlayerView and, once a state matches the view's last action
 * and passes the player checks, hands the view an intent built from that state's next media state.
 */
package presentation.widget.video

import arrow.core.right
import kotlinx.coroutines.flow.FlowCollector

class VsmStateCollector(
    private val view: VsmVideoPlayerView
) : FlowCollector<PlayerState<VsmVideoPlayerView.VsmState>> {

    override suspend fun emit(value: PlayerState<VsmVideoPlayerView.VsmState>) {
        // A state without a player or a VSM state is ignored.
        val player = value.player ?: return
        val vsmState = value.vsmState ?: return
        if (vsmState != view.lastAction.value) {
            //Omit emission as out of sync
            return
        }
        if (player.l() &&
            player.i() != 1 &&
            player.i() != 4 &&
            player.R() > 0
        ) {
            // With a next state, the intent carries it and the id the view's mapper resolves from
            // the current model and that state; otherwise the intent carries only null.
            val intent = vsmState.media.nextState?.let { next ->
                VsmVideoPlayerView.MediaIntent(
                    next.right(),
                    view.mediaIdMapper.resolveNextState(
                        vsmState.media.model,
                        next
                    )
                        .right()
                )
            } ?: VsmVideoPlayerView.MediaIntent(null.right())
            view.applyActionChanges(
                intent
            )
        }
    }
}
