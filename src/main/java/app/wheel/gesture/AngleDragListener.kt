package app.wheel.gesture

import f0.b_2
import kotlin.jvm.internal.Ref

class AngleDragListener(
    private val wheel: WheelController,
    private val lastAngle: Ref.FloatRef
) : b_2.j {
    override fun g(animation: b_2<*>?, value: Float, velocity: Float) {
        // The animation reports an absolute value, so only the change since the previous frame is
        // added.
        val dx = value - lastAngle.element
        wheel.angle += dx

        wheel.updateState()
        wheel.listener.onSettled()

        // This is updated last so the next frame measures its delta from this value.
        lastAngle.element = value
        wheel.velocity = velocity
    }

}
