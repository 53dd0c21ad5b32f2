/*
 * A video player view that shows a Video visual. setVisual starts playback of the video link and
 * loads the same link into a placeholder image. The image stays visible, with the player
 * transparent, until the player reports it is ready. Changing players hides the video again until
 * the next ready state.
 */
package visual.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.background.Background.Video
import app.background.StatefulVisualModel
import presentation.widget.video.PlayerAction
import presentation.widget.video.SimpleVideoPlayerView

class VideoVisualView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SimpleVideoPlayerView(
    context,
    attrs,
    defStyleAttr,
), VisualView {
    private var _visual: Video? = null
    override fun getVisual() = _visual?.let { StatefulVisualModel(it, null) }

    override fun refreshState() {
        super.refreshState()
        // Reveal the video and hide the placeholder image once the player is ready.
        if (player?.playbackState == Player.STATE_READY) {
            binding.player.alpha = 1F
            binding.image.visibility = View.INVISIBLE
        }
    }

    override fun onPlayerChanged(oldPlayer: ExoPlayer?, newPlayer: ExoPlayer?) {
        super.onPlayerChanged(oldPlayer, newPlayer)
        binding.image.visibility = View.VISIBLE
        binding.player.alpha = 0F
    }

    override fun setVisual(statefulVisualModel: StatefulVisualModel) {
        // Non-video models return early and change nothing.
        val model: Video = statefulVisualModel.visualModel.let { it as? Video } ?: return
        val oldLink = lastAction.value
        val newLink = model.videoLink
        // Compares against the last player action's link, so setting the same video again neither
        // restarts playback nor resets the image.
        if (newLink == oldLink) return
        setAction(PlayerAction.Start(newLink))
        binding.image.apply {
            setLink(newLink)
            setBackgroundColor(model.backgroundColor.argb)
        }
        playerView.setShutterBackgroundColor(model.backgroundColor.argb)
        _visual = model
    }
}
