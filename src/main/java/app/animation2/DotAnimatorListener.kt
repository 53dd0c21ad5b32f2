/*
 * Keeps a DotsDrawable's dot list in step with an animator: a dot is added on start and removed on
 * end or cancel. A cancel is followed by an end call, so both given dots are then removed.
 */
package app.animation2

import android.animation.Animator
import app.animation2.DotsDrawable.Dot

class DotAnimatorListener(
    private val drawable: DotsDrawable,
    private val endDot: Dot,
    private val cancelDot: Dot,
    private val startDot: Dot
) : Animator.AnimatorListener {


    override fun onAnimationCancel(animation: Animator) {
        drawable.dots.remove(cancelDot)
    }

    override fun onAnimationEnd(animation: Animator) {
        drawable.dots.remove(endDot)
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        drawable.dots.add(startDot)
    }

}
