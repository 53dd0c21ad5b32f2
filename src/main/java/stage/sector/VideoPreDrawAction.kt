package stage.sector

import android.view.View
import androidx.media3.ui.PlayerView
import kotlin.jvm.internal.Ref
import presentation.feature.stage.widget.StageSectorVideoView

/**
 * Runs after the video's first pre-draw once the player is ready: the preview is checked 200 ms later, by when the
 * state may have gone back to not ready.
 */
class VideoPreDrawAction(
    private val videoView: PlayerView,
    private val view: StageSectorVideoView,
    private val active: Ref.BooleanRef,
) : Runnable {
    override fun run() {
        videoView.postDelayed(SectorPreviewVisibility(view, active), 200)
    }
}

/**
 * Reads the shared flag when it runs, not when it was posted: ready hides the preview, not ready shows it.
 * INVISIBLE keeps the preview's layout space.
 */
class SectorPreviewVisibility(
    private val view: StageSectorVideoView,
    private val active: Ref.BooleanRef,
) : Runnable {
    override fun run() {
        view.binding.previewView.visibility = if (active.element) View.INVISIBLE else View.VISIBLE
    }
}
