/*
 * Reacts to player events for a VsmVideoPlayerView. Only two callbacks have bodies. J resets the
 * artwork's fade and opacity when it receives state 3. D asks the view to refresh its state on
 * every call. Every other listener callback is overridden as a no-op, so those events leave the
 * view unchanged.
 */
package app.video.state

import androidx.media3.common.PlaybackException
import presentation.widget.video.VsmVideoPlayerView
import androidx.media3.common.MediaMetadata as B_2
import androidx.media3.common.Player
import androidx.media3.common.Tracks as J_2
import androidx.media3.common.VideoSize as K_2
import androidx.media3.common.Metadata as O_2
import androidx.media3.common.DeviceInfo as k_2
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters as w_2
import androidx.media3.common.PlaybackParameters as x_2
import androidx.media3.common.text.CueGroup

/**
 * Holds the view only to reach its artwork binding and refreshState.
 */
private class PlayerEventListener(
    private val playerView: VsmVideoPlayerView
) : Player.Listener {

    override fun X(value: Int) = Unit

    /**
     * Any state other than 3 is ignored.
     */
    override fun J(state: Int) {
        // State 3: stop any running fade of the artwork and show it fully
        if (state == 3) {
            // Cancelling first stops a running ViewPropertyAnimator, which would otherwise keep
            // changing alpha after it is set to 1 below.
            playerView.binding.artwork.animate().cancel()
            playerView.binding.artwork.alpha = 1.0f
        }
    }

    override fun g0(value: Int, enabled: Boolean) = Unit

    override fun F(value: PlaybackException) = Unit

    override fun K(playbackFault: androidx.media3.common.AudioAttributes) = Unit

    override fun I(speed: Float) = Unit

    override fun Y(trackGroups: J_2) = Unit

    override fun C(report: Player.a_2) = Unit

    override fun d0() = Unit

    override fun f(mediaMetadata: x_2) = Unit

    override fun Z(trackSelections: K_2) = Unit

    override fun G(cues: Player.b_2) = Unit

    override fun V(audioAttributes: B_2) = Unit

    override fun k(audioVolume: Boolean) = Unit

    override fun e0(timeline: List<*>) = Unit

    override fun D(mediaItem: Timeline, reason: Int) {
        // Runs for every reason value, and the Timeline argument is never read here.
        playerView.refreshState()
    }

    override fun T(
        reason: Int,
        oldPosition: Player.d_2,
        newPosition: Player.d_2
    ) = Unit

    override fun a0(value: Int) = Unit

    override fun p0(isLoading: Boolean) = Unit

    override fun t(metadata: CueGroup) = Unit

    override fun z(playbackParameters: Int) = Unit

    override fun k0(width: Int, height: Int) = Unit

    override fun E(value: Boolean) = Unit

    override fun H(value: Int, flag: Boolean) = Unit

    override fun O(oldPlayWhenReadyV: Boolean) = Unit

    override fun W(value: k_2) = Unit

    override fun b0(trackSelectionParameters: w_2) = Unit

    override fun A(value: PlaybackException) = Unit

    override fun b(videoSize: O_2) = Unit
}
