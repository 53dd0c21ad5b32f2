/*
 * Applies each frame of a dynamic animation to the slider as its slide value.
 */
package presentation.widget.link

import androidx.dynamicanimation.animation.DynamicAnimation
import presentation.widget.LinkSliderButtonView

class SliderProgressListener(
  private val view: LinkSliderButtonView,
) : DynamicAnimation.OnAnimationUpdateListener {

  override fun onAnimationUpdate(animation: DynamicAnimation<*>?, value: Float, velocity: Float) {
    // Velocity and the animation object are ignored; only the current value is forwarded.
    LinkSliderButtonView.applySlideValue(view, value)
  }
}
