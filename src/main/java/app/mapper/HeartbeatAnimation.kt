/*
 * Builds the heartbeat effect as two animators played together on separate child scopes of the
 * given TransformGroup. A one-shot zoom on "HeartbeatAnimation::zoom" moves the uniform scale
 * toward a peak when z is true, or back to 1 when it is false. Alongside it,
 * "HeartbeatAnimation::heartbeat" either pulses forever through CosineScaleUpdateListener or fades
 * out. The companion adds an alignment mapping and a 5-bit field extractor.
 */
package app.mapper

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import app.model.Alignment
import kotlin.math.PI
import presentation.widget.link.AnimationStrategy
import presentation.widget.link.CosineScaleUpdateListener
import presentation.widget.link.TransformGroup
import presentation.widget.link.UniformScaleUpdateListener
import presentation.widget.link.createFadeOutAnimator
import presentation.widget.link.lerp
import pelvorix.asset.serialization.HorizontalAlignment

internal class HeartbeatAnimation : AnimationStrategy {

  override fun createAnimation(
    z: Boolean,
    rate: Float,
    duration: Long,
    scope: TransformGroup
  ): AnimatorSet = AnimatorSet().apply {

    // The zoom peak and the pulse scale both derive from rate through lerp, with factors 0.3 and
    // 0.7.
    val maxScale: Float = lerp(1f, rate, 0.3f)
    val zoomScope = scope.getOrCreateChild("HeartbeatAnimation::zoom")

    // Starting from the scope's current scaleX lets a new zoom continue from wherever an earlier
    // one left it.
    val zoom = ValueAnimator.ofFloat(
      zoomScope.getScaleX(), if (z) maxScale else 1f
    ).apply {
      // Long division truncates, so a duration of 1001 gives a zoom of 500 ms.
      this.duration = duration / 2
      addUpdateListener(UniformScaleUpdateListener(
        target = zoomScope
      ))
    }

    val interpFactor: Float = 0.7f

    val minScale: Float = lerp(1f, rate, interpFactor)
    val heartbeatScope = scope.getOrCreateChild("HeartbeatAnimation::heartbeat")

    playTogether(
      zoom,
      when (z) {
        true -> {
          // One linear 0 to 2π sweep per duration, repeated forever, drives the cosine pulse
          // toward minScale.
          ValueAnimator.ofFloat(
            0f,
            2f * PI.toFloat()
          ).apply {
            interpolator = LinearInterpolator()
            this.duration = duration
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener(CosineScaleUpdateListener(
              targetScale = minScale,
              target = heartbeatScope
            ))
          }
        }
        false -> createFadeOutAnimator(duration, heartbeatScope)
      }
    )
  }

  companion object {
    fun HorizontalAlignment.toAlignment(): Alignment = when (this) {
      HorizontalAlignment.CENTER -> Alignment.CENTER
      HorizontalAlignment.START -> Alignment.START
      HorizontalAlignment.END -> Alignment.END
    }

    /**
     * Keeps only the 5 bits above shift, so the result is always in 0..31; for example, 224 shr 5
     * is 7, and 7 and 0x1F is 7.
     */
    fun Int.extractBits(shift: Int): Int = (this shr shift) and 0x1F
  }
}
