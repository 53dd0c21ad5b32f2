/*
 * Applies player commands to the media3 Player they carry. A command is ignored if its player is
 * not the one playerProvider currently returns. Preview switches media if it differs, and in the
 * ready state it also pauses. Play in the playing state switches media or restarts an ended item,
 * then starts playback with the current repeat mode. Play in the ready state only changes media.
 * Reset pauses, and Create does nothing here.
 */
package effect.player

import androidx.media3.common.Player
import kotlinx.coroutines.flow.FlowCollector
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerCommand.Create
import presentation.widget.video.PlayerCommand.Play
import presentation.widget.video.PlayerCommand.Preview
import presentation.widget.video.PlayerCommand.Reset
import presentation.widget.video.PlayerState.Configured
import presentation.widget.video.PlayerState.Started.Playing

class PlayerStateCollector<T>(
    private val playerProvider: () -> Player?,
    private val onMediaChanged: Function2<Player, T, Unit>,
    private val onMediaReplaced: Function2<Player, T, Unit>,
    private val repeatModeProvider: () -> Int,
    private val onIndexChanged: Function2<Player, T, Unit>,
) : FlowCollector<PlayerCommand<T>> {
    override suspend fun emit(value: PlayerCommand<T>) {
        val state = value.state
        val player = state?.player
        // Commands with no player pass this check, and a stale player is detected by identity
        // rather than equality.
        if (player != null && playerProvider() !== player) return
        when (value) {
            is Create -> Unit
            is Preview -> {
                val targetItemIndex = value.media
                when (val resultState = value.state) {
                    is Playing -> {
                        // A null current media counts as different, so the callback also runs when
                        // nothing is loaded yet; for example, media null with target 3 calls
                        // onMediaChanged.
                        if (resultState.media?.let { it == targetItemIndex } != true) {
                            onMediaChanged(resultState.player, targetItemIndex)
                        }
                    }
                    is Configured.Ready -> {
                        if (resultState.media != targetItemIndex) {
                            onMediaReplaced(resultState.player, targetItemIndex)
                        }
                        // The ready state is paused after a preview even when the media was
                        // already the target.
                        resultState.player.playWhenReady = false
                    }
                    else -> Unit
                }
            }
            is Play -> {
                val targetItemIndex = value.media
                when (val resultState = value.state) {
                    is Playing -> {
                        // The repeat mode is read once, so the restart check and the assigned
                        // repeatMode use the same value.
                        val repeat = repeatModeProvider()
                        if (resultState.media?.let { it == targetItemIndex } != true) {
                            onIndexChanged(resultState.player, targetItemIndex)
                        } else if (resultState.player.playbackState == Player.STATE_ENDED && repeat != 0) {
                            // Runs only when the media already matches, the playback state is
                            // Player.STATE_ENDED and the repeat mode is not 0 (Player.REPEAT_MODE_OFF).
                            resultState.player.seekTo(0L)
                        }
                        resultState.player.playWhenReady = true
                        resultState.player.repeatMode = repeat
                    }
                    is Configured.Ready -> {
                        if (resultState.media != targetItemIndex) {
                            onMediaChanged(resultState.player, targetItemIndex)
                        }
                    }
                    else -> Unit
                }
            }
            is Reset -> if (player != null) player.playWhenReady = false
        }
    }
}
