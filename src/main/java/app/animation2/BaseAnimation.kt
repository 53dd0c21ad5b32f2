/*
 * Drives one 0-to-1 progress value for a view animation. It either jumps to the target and applies
 * it at once, or runs an eased ValueAnimator from wherever the progress currently is.
 */
package app.animation2

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import app.listener.AnimationUpdateRouter

abstract class BaseAnimation(
        val holder: AnimationState,
        show: Boolean
) : ViewAnimation {

    override var value: Float = if (show) 1F else 0F

    private var animator: ValueAnimator? = null

    private val interpolator = AccelerateDecelerateInterpolator()

    override fun setVisible(visible: Boolean, animate: Boolean) {
        // Any running animator is finished first, so that two animators never drive the progress
        // at once.
        animator?.end()
        animator = null

        val value = if (visible) 1F else 0F

        // If the progress already equals the target, no animator is started. For example, calling
        // it with visible at progress 0.4 animates from 0.4 to 1.
        if (!animate || this.value == value) {
            this.value = value
            holder.applyToView()
        } else {
            animator = ValueAnimator.ofFloat(this.value, value).also {
                it.interpolator = interpolator
                it.addUpdateListener(AnimationUpdateRouter(this, 1))
                it.start()
            }
        }
    }

}
