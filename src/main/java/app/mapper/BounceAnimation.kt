/*
 * Builds the animator set for the bounce effect on a child transform scope named
 * "BounceAnimation::hover", obtained through getOrCreateChild. When z is true it plays an
 * endlessly repeating oscillation scaled by rate. When z is false it plays a fade-out on the same
 * child scope. The companion holds a one-to-one mapping from ScrollDirection to FontSpec.
 */
package app.mapper

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import app.model.FontSpec
import kotlin.math.PI
import presentation.widget.link.AnimationStrategy
import presentation.widget.link.SineWaveUpdateListener
import presentation.widget.link.TransformGroup
import presentation.widget.link.createFadeOutAnimator
import pelvorix.asset.serialization.ScrollDirection

internal class BounceAnimation : AnimationStrategy {

  override fun createAnimation(
    z: Boolean,
    rate: Float,
    duration: Long,
    scope: TransformGroup
  ): AnimatorSet {
    return AnimatorSet().apply {
      val hoverScope = scope.getOrCreateChild("BounceAnimation::hover")
      playTogether(
        when (z) {
          // Sweeps one full period from 0 to 2π at constant speed, restarting forever, and feeds
          // each phase to SineWaveUpdateListener with amplitude rate.
          true -> ValueAnimator.ofFloat(
            0f,
            2f * PI.toFloat()
          ).apply {
            interpolator = LinearInterpolator()
            this.duration = duration
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(SineWaveUpdateListener(
              amplitude = rate,
              target = hoverScope
            ))
          }
          // Reuses the hover child scope, so stopping acts on the same transforms the oscillation
          // moved.
          false -> createFadeOutAnimator(duration, hoverScope)
        }
      )
    }
  }

  companion object {
    /**
     * HORIZONTAL maps to FontSpec.HORIZONTAL and VERTICAL to FontSpec.VERTICAL; the exhaustive
     * when stops compiling if ScrollDirection gains a value.
     */
    fun ScrollDirection.toOrientation(): FontSpec {
      return when (this) {
        ScrollDirection.HORIZONTAL -> FontSpec.HORIZONTAL
        ScrollDirection.VERTICAL -> FontSpec.VERTICAL
      }
    }
  }
}
