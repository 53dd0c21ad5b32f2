/*
 * Eases a target's X and Y scale from 1 toward targetScale along a cosine curve of the animated
 * value.
 */
package presentation.widget.link

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import kotlin.math.cos

class CosineScaleUpdateListener(
  val targetScale: Float,
  private val target: FocusTarget,
) : AnimatorUpdateListener {

  override fun onAnimationUpdate(animation: ValueAnimator) {
    // Factor (1 - cos x) / 2 is 0 at x = 0 and 1 at x = π; with targetScale 1.2 and x = π/2, scale
    // is 1.1.
    lerp(1f, targetScale, (animation.animatedValue.let { it as Float }.let { x -> (-(cos(x) - 1)) / 2 }))
      .let { scale ->
        target.apply {
          setScaleX(scale)
          setScaleY(scale)
        }
      }
  }
}
