/*
 * Copies each animated float into one dot's scale and invalidates the drawable, so the next draw
 * picks up the new size and alpha.
 */
package app.animation2

import android.animation.ValueAnimator
import app.animation2.DotsDrawable.Dot

class DotUpdateListener(
    private val dot: Dot,
    private val drawable: DotsDrawable
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        dot.scale = animation.animatedValue as Float

        drawable.invalidateSelf()
    }
}
