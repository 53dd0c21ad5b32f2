/*
 * Works like HorizontalSlide but builds its HorizontalSlideAnimator with reverse true, so the view
 * is offset to the left by (1 - progress) of its width; visibility, application, type and value
 * all come from that animator.
 */
package app.animation2

import android.view.View

internal class ReverseHorizontalSlide(
  state: AnimationState,
  visible: Boolean
) : ViewAnimation {

  private val delegate = HorizontalSlideAnimator(state, visible, true)

  override fun setVisible(
    visible: Boolean,
    animate: Boolean
  ) {
    delegate.setVisible(visible, animate)
  }

  override fun applyTo(
    view: View,
    progress: Float,
    translationX: AnimationProperty,
    translationY: AnimationProperty,
    alpha: AnimationProperty
  ) {
    delegate.applyTo(view, progress, translationX, translationY, alpha)
  }

  override val type: Int get() = delegate.type
  override val value: Float get() = delegate.value
}
