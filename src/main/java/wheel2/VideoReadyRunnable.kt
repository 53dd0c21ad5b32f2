/*
 * Runs once the ready video view is about to draw, then schedules the preview visibility check on
 * that view 200 ms later.
 */
package wheel2

import androidx.media3.ui.PlayerView
import kotlin.jvm.internal.Ref
import presentation.feature.wheel.widget.WheelSectorVideoView

class VideoReadyRunnable(
    playerView: PlayerView,
    private val view: WheelSectorVideoView,
    private val previewState: Ref.BooleanRef
) : Runnable {
    override fun run() {
        view.binding.videoView.postDelayed(
            PreviewVisibilityRunnable(
                previewState,
                view
            ),
            200
        )
    }
}
