package wheel2

import app.wheel.WheelItemUi
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.wheel.widget.WheelSectorVideoView
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerState
import androidx.media3.common.Player

/**
 * Applies each command to the player from playerProvider. A command carrying any other player is
 * dropped.
 */
class VideoStateCollector<T>(
    private val playerProvider: () -> Player?,
    private val playerRebinder: (Player, T) -> Unit,
    private val sectorView: WheelSectorVideoView,
    private val positionProvider: () -> Int,
    private val seekAction: (Player, T) -> Unit,
) : FlowCollector<PlayerCommand<T>> {
    override suspend fun emit(command: PlayerCommand<T>) {
        // A command without a state or player skips this identity check.
        val player = command.state?.player
        // Commands for a player that is no longer the current one are ignored
        if (player != null && playerProvider() !== player) return

        when (command) {
            is PlayerCommand.Create -> {
                // Create needs no work on the player here.
                return
            }

            is PlayerCommand.Play -> {
                val newMedia = command.media
                val state = command.state

                when (state) {
                    is PlayerState.Started.Playing -> {
                        // The position is read before the media check, so both branches below use
                        // the same value.
                        val newPosition = positionProvider.invoke()
                        val exoPlayer = state.player
                        // Different or missing media goes to seekAction. For the same media, seekTo(0L)
                        // is called only in state 4 with a nonzero target position.
                        if (state.media == null || state.media != newMedia)
                            seekAction.invoke(exoPlayer, newMedia)
                        // 4 is the ended playback state
                        else if (exoPlayer.playbackState == 4 && newPosition != 0)
                            exoPlayer.seekTo(0L)
                        // playWhenReady = true and the repeat mode run after either branch above.
                        exoPlayer.playWhenReady = true
                        exoPlayer.repeatMode = newPosition
                    }
                    is PlayerState.Configured.Ready -> {
                        // A Ready player is rebound only when the media changes; otherwise Play
                        // does nothing.
                        if (state.media != newMedia) {
                            playerRebinder(state.player, newMedia)
                        }
                    }
                    else -> {}
                }
            }

            is PlayerCommand.Preview -> {
                val newMedia = command.media
                val state = command.state
                when (state) {
                    is PlayerState.Started.Playing -> {
                        if (state.media == null || state.media != newMedia) playerRebinder(
                            state.player,
                            newMedia
                        )
                    }

                    is PlayerState.Configured.Ready -> {
                        // This cast throws ClassCastException if T is not WheelItemUi.
                        val media = newMedia as WheelItemUi
                        val currentSampleConstraints = state.media != media
                        val mediaSource2 = state.player
                        // New media is prepared on the sector view and then gets playWhenReady = false. The
                        // same media only gets repeat mode 0 (off).
                        if (currentSampleConstraints) {
                            sectorView.preparePlayer(mediaSource2, media)
                            mediaSource2.playWhenReady = false
                        } else {
                            mediaSource2.repeatMode = 0
                        }
                    }

                    else -> {}
                }
            }

            is PlayerCommand.Reset -> {
                // A null state or player makes Reset a no-op.
                command.state?.player?.let {
                    it.playWhenReady = false
                }
            }
        }
    }
}
