package presentation.widget.link

import androidx.dynamicanimation.animation.DynamicAnimation
import presentation.widget.LinkSliderButtonView

// Moves the slider to its target value once the animation ends without being cancelled.
class SliderStateListener(
  private val view: LinkSliderButtonView,
) : DynamicAnimation.OnAnimationEndListener {

  override fun onAnimationEnd(animation: DynamicAnimation<*>?, canceled: Boolean, value: Float, velocity: Float) {
    // After a cancel the slider stays where the last progress update put it, not at the target.
    if (!canceled) {
      LinkSliderButtonView.applySlideValue(view, LinkSliderButtonView.getSlideTarget(view))
    }
  }
}
