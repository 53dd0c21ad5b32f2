package app.listener

import android.animation.ValueAnimator
import app.animation2.BaseAnimation
import app.transition.TransitionLayer

class AnimationUpdateRouter(
    val target: Any,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val v = target as TransitionLayer
                v.setProgress(animation.animatedValue as Float)
            }
            else -> {
                val a = target as BaseAnimation
                // The animator must produce Float values, or this cast throws. The holder applies
                // the new value to the view.
                val value = animation.animatedValue as Float
                a.value = value
                a.holder.applyToView()
            }
        }
    }
}
