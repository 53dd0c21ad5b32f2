/*
 * Bounce style: with set true it loops a linear 0 to 1 animator that BounceUpdateListener applies,
 * otherwise it fades the same child out.
 */
package presentation.widget.link

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

class BounceAnimation : AnimationStrategy {
  override fun createAnimation(
    set: Boolean,
    amplitude: Float,
    duration: Long,
    scope: TransformGroup
  ): AnimatorSet = AnimatorSet().apply {
    // Both branches use this one key, so the fade-out acts on the child under the same key as the
    // bounce.
    val target = scope.getOrCreateChild("BounceAnimation::bounce")
    playTogether(
      when (set) {
        true -> ValueAnimator.ofFloat(0f, 1f).apply {
          interpolator = LinearInterpolator()
          setDuration(duration)
          repeatCount = ValueAnimator.INFINITE
          addUpdateListener(
            BounceUpdateListener(
              amplitude,
              target
            )
          )
        }
        // Starts from the child's current scale and alpha, read when this animator is built.
        false -> createFadeOutAnimator(
          duration,
          target
        )
      }
    )
  }
}
