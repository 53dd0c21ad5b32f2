/*
 * Blends a FocusTarget between rest (scale 1, alpha 0) and the given scales and alpha by the
 * animator's float value.
 */
package presentation.widget.link

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener

class FocusUpdateListener(
  private val target: FocusTarget,
  private val startScale: Float,
  private val endScale: Float,
  private val endAlpha: Float,
) : AnimatorUpdateListener {

  override fun onAnimationUpdate(animation: ValueAnimator) {

    // startScale drives X and endScale drives Y; e.g. factor 0.5 with startScale 1.4 gives scale X
    // 1.2 and half of endAlpha.
    animation.animatedValue.let { it as Float }.let { factor ->
      target.apply {
        setScaleX(lerp(1f, startScale, factor))
        setScaleY(lerp(1f, endScale, factor))
        setAlpha(lerp(0f, endAlpha, factor))
      }
    }
  }
}
