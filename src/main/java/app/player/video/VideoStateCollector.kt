/*
 * Applies player commands to the current player. Commands for another player are dropped, and
 * Create is ignored. Preview and Play compare the requested ContentEntry with what the player
 * holds, then either swap content through the callbacks or the view, or adjust position and
 * playback. Reset only calls H(false).
 */
package app.player.video

import app.model.ContentEntry
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.player.module.video.PlayerVideoModuleView
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerState

class VideoStateCollector<in T> constructor(
    private val playerProvider: PlayerProvider,
    private val onSourceChanged: VideoSourceSetter,
    private val onPlayerChanged: VideoPlayerSetter,
    private val videoModuleView: PlayerVideoModuleView,
) : FlowCollector<PlayerCommand<*>> {
    override suspend fun emit(value: PlayerCommand<*>) {
        // Commands that target a player other than the current one are ignored
        val player = value.state?.player
        // Identity, not equality, decides staleness, and commands with no state or no player pass
        // through.
        if (player != null && playerProvider() !== player) return
        when (value) {
            is PlayerCommand.Create,
            -> Unit
            is PlayerCommand.Preview<*> -> handlePreview(value as PlayerCommand.Preview<ContentEntry?>)


            is PlayerCommand.Play<*> -> handlePlay(value as PlayerCommand.Play<ContentEntry?>)
            is PlayerCommand.Reset -> {
                value.state?.player?.H(false)
                Unit
            }
        }
    }

    private suspend inline fun handlePreview(value: PlayerCommand.Preview<ContentEntry?>): Unit? = when (val state =
        value.state) {
        is PlayerState.Started.Playing -> when (state.source?.let { it == value.value } == true) {
            // A null source counts as different, so it triggers onSourceChanged.
            true -> Unit
            else -> onSourceChanged(state.player, value.value)
        }
        is PlayerState.Configured.Ready -> {
            // onPlayerChanged runs only for a differing entry, but H(false) below runs either way.
            if (state.value != value.value) onPlayerChanged(state.player, value.value)
            state.player.H(false)
            Unit
        }
        else -> null
    }

    private suspend inline fun handlePlay(value: PlayerCommand.Play<ContentEntry?>): Unit? = when (val state =
        value.state) {
        is PlayerState.Started.Playing -> {
            // A null source counts as a mismatch, so the entry is loaded and seeked to the
            // restored position or 0.
            if (state.source?.let { it == value.value } != true) {
                videoModuleView.setMediaSource(state.player,
                    value.value)
                state.player.seekTo(videoModuleView.restoredState?.seekPosition ?: 0L)
            } else {
                // Playback state 4 means the media has ended
                if (state.player.playbackState == 4) {
                    state.player.seekTo(0L)
                } else {
                    // Same source mid-playback, so it only jumps when a position was saved.
                    videoModuleView.restoredState?.let { state.player.seekTo(it.seekPosition) }
                }
            }
            state.player.playWhenReady = true
            // Cleared after use, so a restored position applies to at most one Play.
            videoModuleView.restoredState = null
            Unit
        }
        is PlayerState.Configured.Ready -> {
            // A Ready player does not start playback here.
            when (state.value != value.value) {
                true -> onSourceChanged(state.player, value.value)
                false -> Unit
            }
        }
        else -> null
    }
}
