/*
 * Fades the transition view by the magnitude of progress; every other layer hook does nothing.
 */
package transition

import android.graphics.Canvas
import app.transition.TransitionLayer
import presentation.widget.transition.TransitionView
import kotlin.math.abs

class FadeTransitionEffect(
    val view: TransitionView,
) : TransitionLayer {
    override fun drawBackground(canvas: Canvas) = Unit

    override fun reset() = Unit

    override fun setProgress(progress: Float) {
        // Progress 0 gives full opacity; 0.25 and -0.25 both give 0.75.
        view.alpha = 1f - abs(progress)
    }

    override fun drawForeground(canvas: Canvas) = Unit
}
