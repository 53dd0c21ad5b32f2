package presentation.widget.link

import android.animation.ValueAnimator

// Runs over a quarter of the duration, moving scale back to 1 and alpha down to 0.
fun createFadeOutAnimator(
  duration: Long,
  target: FocusTarget
): ValueAnimator {
  // Captured once at creation, so the fade starts from the target's state at that moment.
  val startScale = target.getScaleX()
  val endScale = target.getScaleY()
  val endAlpha = target.getAlpha()
  return ValueAnimator.ofFloat(1f, 0f).apply {
    // This is integer division, so a 250 ms duration gives 62 ms.
    setDuration(duration / 4)
    addUpdateListener(
      FocusUpdateListener(
        target,
        startScale,
        endScale,
        endAlpha
      ))
  }
}

// From [from] (fraction 0) to [to] (fraction 1), as the callers pass them: lerp(1f, startScale, factor).
fun lerp(from: Float, to: Float, fraction: Float): Float = from + (to - from) * fraction
