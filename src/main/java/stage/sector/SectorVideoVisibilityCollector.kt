/*
 * Switches a sector between its video surface and its preview image as player states arrive,
 * keeping the last decision in a shared BooleanRef so that only changes act. The chosen view is
 * made visible at once, and the rest is deferred to a pre-draw or posted action that also gets the
 * flag.
 */
package stage.sector

import androidx.core.view.OneShotPreDrawListener
import android.view.View
import androidx.media3.ui.PlayerView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import presentation.feature.stage.widget.StageSectorVideoView
import presentation.widget.LinkImageView
import presentation.widget.video.PlayerState

class SectorVideoVisibilityCollector(
    private val active: Ref.BooleanRef,
    private val view: StageSectorVideoView
) : FlowCollector<PlayerState<*>> {
    override suspend fun emit(value: PlayerState<*>) {
        val player = (value as? PlayerState.Configured.Ready)?.player
        // 3 is the player's ready state
        val isActive = player != null && player.playbackState == 3

        // Repeats of the same value are ignored; SectorVideoActiveCollector's ref starts false, so
        // an initial inactive state does nothing.
        if (isActive == active.element) {
            return
        }
        active.element = isActive

        if (isActive) {
            (view.binding.videoView as PlayerView).visibility = View.VISIBLE

            val videoView = view.binding.videoView as PlayerView
            OneShotPreDrawListener.add(videoView, VideoPreDrawAction(videoView, view, active))
        } else {
            (view.binding.previewView as LinkImageView).visibility = View.VISIBLE

            (view.binding.previewView as LinkImageView).post(SectorPreviewVisibility(view, active))
        }
    }
}
