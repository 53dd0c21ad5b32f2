/*
 * Writes only translationX each frame and leaves translationY and alpha untouched; reverse flips
 * the sign, so the offset falls on the left.
 */
package app.animation2

import android.view.View

internal class HorizontalSlideAnimator(
  state: AnimationState,
  visible: Boolean,
  reverse: Boolean
) : BaseAnimation(state, visible) {

  override val type get() = 2
  private val direction = if (reverse) -1f else 1f

  override fun applyTo(
    view: View,
    progress: Float,
    translationX: AnimationProperty,
    translationY: AnimationProperty,
    alpha: AnimationProperty
  ) {
    // Example: width 400 and progress 0.25 give 400 * 0.75 = 300, or -300 when reversed; progress
    // 1 gives 0.
    translationX.value = direction * view.width * (1f - progress)
  }
}
