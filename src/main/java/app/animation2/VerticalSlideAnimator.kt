/*
 * Writes only translationY each frame and leaves the other properties as they are; reverse makes
 * the offset negative, which places the view above its resting position.
 */
package app.animation2

import android.view.View

internal class VerticalSlideAnimator(
  state: AnimationState,
  visible: Boolean,
  reverse: Boolean
) : BaseAnimation(state, visible) {

  override val type get() = 4
  private val direction = if (reverse) -1f else 1f

  override fun applyTo(
    view: View,
    progress: Float,
    translationX: AnimationProperty,
    translationY: AnimationProperty,
    alpha: AnimationProperty
  ) {
    // Example: height 200, progress 0.5 and reverse true give -1 * 200 * 0.5 = -100.
    translationY.value = direction * view.height * (1f - progress)
  }
}
