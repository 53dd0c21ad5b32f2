/*
 * Drives a bounce: each frame maps the animated fraction to a parabolic lift and moves the target
 * up by a share of its height.
 */
package presentation.widget.link

import android.animation.ValueAnimator
import kotlin.math.pow

internal class BounceUpdateListener(
    private val amplitude: Float,
    target: FocusTarget
) : ValueAnimator.AnimatorUpdateListener {
    private val target: AnimatedTarget = target

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        // 1 - 4 * (x - 0.5) * (x - 0.5)
        // 0 - 1 - 0
        val p = 1f - (2f * value - 1f).pow(2)
        target.onProgress(value)
        // At value 0.5, p is 1, so with height 60 and amplitude 1 the shift is -10; at 0 or 1 it
        // is 0.
        target.setTranslationY(-p * target.getHeight() / 6f * amplitude)
    }
}
