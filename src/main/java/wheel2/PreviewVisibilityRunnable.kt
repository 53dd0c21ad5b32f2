/*
 * Sets the sector's preview image invisible when the shared flag is true and visible when false,
 * reading the flag when run, so the latest playback state wins.
 */
package wheel2

import android.view.View
import kotlin.jvm.internal.Ref
import presentation.feature.wheel.widget.WheelSectorVideoView

class PreviewVisibilityRunnable(
    private val previewState: Ref.BooleanRef,
    private val view: WheelSectorVideoView
) : Runnable {
    override fun run() {
        val previewView = view.binding.previewView
        previewView.visibility = previewState.element.run {
            if (this) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
    }

}
