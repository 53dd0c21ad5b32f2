/*
 * Applies each player command to the sector's player and view. emit first drops commands whose
 * player is not the one playerProvider currently returns. It then acts by command type: Create
 * does nothing here, Preview and Play either rebind media or adjust playback, depending on whether
 * the state is Playing or Ready, and Reset pauses.
 */
package stage.sector

import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.stage.widget.StageSectorVideoView
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerState
import stage.StageItemUi
import androidx.media3.common.Player

class SectorVideoStateSink(
    private val playerProvider: () -> Player?,
    private val bindAction: (Player, StageItemUi) -> Unit,
    private val view: StageSectorVideoView,
    private val positionProvider: () -> Int,
    private val setPlayerAction: (Player, StageItemUi) -> Unit
) : FlowCollector<PlayerCommand<StageItemUi>> {
    override suspend fun emit(value: PlayerCommand<StageItemUi>) {
        val command: PlayerCommand<StageItemUi> = value
        // The command's state may be null; then the player check below is skipped and Reset's
        // pause does nothing.
        val player = command.state?.player

        // Commands for a player other than the current one are ignored
        if (player != null && playerProvider.invoke() !== player) {
            return
        }

        when (command) {
            is PlayerCommand.Create -> {
            }
            is PlayerCommand.Preview -> {
                val state = command.state
                if (state is PlayerState.Started.Playing) {
                    // Rebinds through bindAction unless the playing media is non-null and equal to
                    // the requested preview.
                    if (!(state.media != null && state.media == command.media)) {
                        bindAction.invoke(state.player, command.media)
                    }
                } else if (state is PlayerState.Configured.Ready) {
                    val preview = command.media
                    // A Ready player with other media gets the preview prepared on the view and
                    // held paused; the same media only changes the repeat mode.
                    if (state.media != preview) {
                        view.preparePlayer(state.player, preview)
                        state.player.playWhenReady = false
                    } else {
                        state.player.repeatMode = 0
                    }
                }
            }
            is PlayerCommand.Play -> {
                val state = command.state
                if (state is PlayerState.Started.Playing) {
                    val position = positionProvider.invoke()
                    val objectRef = state.player
                    // Same media keeps playing in place, rewinding to the start only after
                    // playback ended and a non-zero position; other media goes through
                    // setPlayerAction.
                    if (state.media != null && state.media == command.media) {
                        // 4 is the player's ended state
                        if (objectRef.playbackState == 4 && position != 0) {
                            objectRef.seekTo(0L)
                        }
                    } else {
                        setPlayerAction.invoke(objectRef, command.media)
                    }
                    objectRef.playWhenReady = true
                    objectRef.repeatMode = position
                } else if (state is PlayerState.Configured.Ready) {
                    // A Ready player is only rebound when its media differs; its playback flags
                    // are not touched.
                    if (state.media != command.media) {
                        bindAction.invoke(state.player, command.media)
                    }
                }
            }
            is PlayerCommand.Reset -> {
                player?.playWhenReady = false
            }
        }
    }
}
