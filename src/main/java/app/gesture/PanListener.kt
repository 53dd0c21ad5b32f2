/*
 * Feeds a running animation into the carousel offset as relative steps, notifying listeners and
 * recording velocity each frame.
 */
package app.gesture

import androidx.dynamicanimation.animation.DynamicAnimation
import kotlin.jvm.internal.Ref.FloatRef

class PanListener(
    val carousel: Carousel,
    val lastValue: FloatRef
) : DynamicAnimation.OnAnimationUpdateListener {
    override fun onAnimationUpdate(
        animation: DynamicAnimation<*>?,
        value: Float,
        velocity: Float
    ) {
        val delta: Float = value - lastValue.element
        carousel.offset = carousel.offset + delta
        carousel.refresh()
        carousel.carouselListener.onScrolled()
        // Storing the value makes the next frame's delta relative to this one.
        lastValue.element = value
        carousel.flingVelocity = velocity
    }
}
