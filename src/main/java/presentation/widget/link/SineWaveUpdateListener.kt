/*
 * Shifts a target vertically along a sine wave of the animated value, scaled by amplitude and the
 * target's height.
 */
package presentation.widget.link

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import kotlin.math.sin

class SineWaveUpdateListener(
  private val amplitude: Float,
  private val target: FocusTarget,
) : AnimatorUpdateListener {

  override fun onAnimationUpdate(animation: ValueAnimator) {
    (1f - (1f + sin(animation.animatedValue.let { it as Float }) / 16 * amplitude)).let { alpha ->
      target.apply {
        // The offset fraction simplifies to -sin(x) × amplitude / 16; amplitude 1, x = π/2 and
        // height 160 give -10.
        setTranslationY(alpha * getHeight())
      }
    }
  }
}
