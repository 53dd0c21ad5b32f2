/*
 * Turns touch gestures into wheel rotation and sector selection. A press gives scroll control to
 * the user, enters the scrolling phase and cancels any spring. A drag rotates the wheel by the
 * signed angle between successive touch points. A fling turns its velocity onto the tangent, runs
 * the scroller and passes the result to applyDelta in degrees. A tap inside the ring selects the
 * sector found at the tap angle plus the wheel's current angle.
 */
package app.wheel.gesture

import android.view.GestureDetector
import android.view.MotionEvent
import app.filter.AngleMath
import app.model.Point2d
import kotlin.math.atan2
import v4.rotate

class WheelGestureHandler(
    private val wheel: WheelController
) : GestureDetector.OnGestureListener {
    override fun onShowPress(e: MotionEvent) {}

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val xp = e.x
        val yp = e.y
        val cx = wheel.geometry.centerX
        val cy = wheel.geometry.centerY
        val innerRadius = wheel.geometry.innerRadius
        val outerRadius = wheel.geometry.outerRadius
        val dXt = xp - cx
        val dYt = yp - cy
        val dXa = xp - cx
        val dYa = yp - cy
        // This is the distance from the centre; a tap outside innerRadius..outerRadius leaves
        // sectorId at -1.
        val radius = Math.sqrt(((((dXt * dXt) + (dYt * dYt)).toDouble()).toDouble())).toFloat()
        var sectorId = -1
        if (innerRadius <= radius && radius <= outerRadius) {
            // Tap angle measured from the rotated reference direction
            var angle = AngleMath.angleBetween(Point2d(-1f, 0f).rotate(wheel.geometry.baseY),
                dXa,
                dYa)
            // A negative result is moved into 0..360 before it is compared with baseX.
            if (angle < 0) {
                angle += 360
            }
            // Angles past baseX lie beyond the sectors, so the tap selects nothing.
            if (angle > wheel.geometry.baseX) {
                sectorId = -1
            } else {
                // Adding the wheel's rotation finds the sector that lies under the finger on the
                // rotated wheel.
                sectorId = wheel.sectorAt(angle + wheel.angle)
            }
        }
        if (sectorId != -1) {
            wheel.listener.onSectorSelected(sectorId)
            wheel.applyDelta(
                0f, 0f
            )
            // True reports the tap as handled; taps that hit no sector return false.
            return true
        }
        return false
    }

    override fun onDown(e: MotionEvent): Boolean {
        wheel.scrollOwner = WheelController.WheelMode.USER
        wheel.updateState()
        wheel.setPhase(WheelController.WheelPhase.SCROLLING)
        wheel.spring?.cancel()
        return true
    }

    override fun onFling(
        e1: MotionEvent?,
        currentEvent: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        val cx = wheel.geometry.centerX
        val cy = wheel.geometry.centerY
        val dXt = currentEvent.x  - cx
        val dYt = currentEvent.y  - cy
        val r = Math.sqrt((dXt * dXt + dYt * dYt).toDouble()).toFloat()
        // Rotate the fling velocity so that its x component follows the wheel's tangent
        val alpha = -Math.toDegrees(atan2(dXt.toDouble(), (-dYt).toDouble())).toFloat()
        val (velocityXa, _) = Point2d(velocityX, velocityY).rotate(alpha)
        // Only the tangential speed is flung, with unbounded limits, so finalX is the free travel
        // distance from 0.
        wheel.scroller.fling(
            0,
            0,
            velocityXa.toInt(),
            0,
            Integer.MIN_VALUE,
            Integer.MAX_VALUE,
            Integer.MIN_VALUE,
            Integer.MAX_VALUE
        )
        // Pixel distance divided by the radius gives radians, shown as degrees and negated; for
        // example finalX 100 and r 200 give about -28.6°.
        wheel.applyDelta(
            -Math.toDegrees(wheel.scroller.finalX.toDouble()).toFloat() / r,
            -Math.toDegrees(velocityXa.toDouble()).toFloat() / r, animate = false
        )
        return true
    }

    override fun onScroll(
        e1: MotionEvent?,
        currentEvent: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // GestureDetector gives distance as previous minus current, so adding it back gives the
        // previous touch point.
        val xa = currentEvent.x + distanceX
        val ya = currentEvent.y + distanceY
        val xt = currentEvent.x
        val yt = currentEvent.y
        val cx = wheel.geometry.centerX
        val cy = wheel.geometry.centerY
        val dXt = xt - cx
        val dYt = yt - cy
        val dXa = xa - cx
        val dYa = ya - cy
        // Signed angle between the current and the previous touch vectors
        wheel.angle += Math.toDegrees(atan2((dXt * dYa - dYt * dXa).toDouble(), (dXa * dXt + dYa * dYt).toDouble())).toFloat()
        wheel.updateState()
        wheel.listener.onSettled()
        return true
    }

    override fun onLongPress(e: MotionEvent) = Unit
}
