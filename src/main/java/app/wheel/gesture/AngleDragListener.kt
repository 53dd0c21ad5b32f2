/*
 * Turns a running animation's value into step-by-step wheel rotation, keeping the previous value
 * in a shared reference.
 */
package app.wheel.gesture

import androidx.dynamicanimation.animation.DynamicAnimation
import kotlin.jvm.internal.Ref

class AngleDragListener(
    private val wheel: WheelController,
    private val lastAngle: Ref.FloatRef
) : DynamicAnimation.OnAnimationUpdateListener {
    override fun onAnimationUpdate(animation: DynamicAnimation<*>?, value: Float, velocity: Float) {
        val dx = value - lastAngle.element
        wheel.angle += dx

        wheel.updateState()
        wheel.listener.onSettled()

        // This is stored after the delta is applied, so the next frame adds only its own change.
        lastAngle.element = value
        wheel.velocity = velocity
    }

}
