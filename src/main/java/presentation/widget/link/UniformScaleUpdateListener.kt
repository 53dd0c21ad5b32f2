/*
 * Sets both scale axes of a FocusTarget to the animator's current float.
 */
package presentation.widget.link

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener

class UniformScaleUpdateListener(
  private val target: FocusTarget,
) : AnimatorUpdateListener {

  override fun onAnimationUpdate(animation: ValueAnimator) {
    // The animator's value range is the scale range, e.g. 0.8 to 1.
    animation.animatedValue.let { it as Float }.let { scale ->
      target.apply {
        setScaleX(scale)
        setScaleY(scale)
      }
    }
  }
}
