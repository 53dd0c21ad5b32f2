package shapes

import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

/**
 * The shapes of a wheel sector's view: a ring segment between two radii, spanning a central angle,
 * seen with its bisector pointing up, its outer arc touching the top edge and the wheel's centre
 * [outer] below that edge (in the middle of the width).
 */
object AccessibilityUtils {
    /** The bounds of a sector of [angle] degrees between [inner] and [outer], from (0, 0). */
    fun sectorRect(outer: Float, inner: Float, angle: Float): Rect {
        val half = Math.toRadians(angle / 2.0)
        val width = if (angle >= 180f) 2f * outer else 2f * outer * sin(half).toFloat()
        val bottom = if (angle >= 360f) {
            2f * outer
        } else {
            max(outer - inner * cos(half).toFloat(), max(outer - outer * cos(half).toFloat(), outer - inner))
        }
        return Rect(0, 0, ceil(width).toInt(), ceil(bottom).toInt())
    }

    /**
     * The outline of the part of a sector of [central] degrees from [start] to [end] degrees after its
     * leading edge (WheelListView's first piece starts late, its last ends early), in the sector view's coordinates.
     */
    fun sectorPath(outer: Float, inner: Float, central: Float, start: Float, end: Float): Path {
        val centerX = if (central >= 180f) outer else outer * sin(Math.toRadians(central / 2.0)).toFloat()
        val centerY = outer
        val from = -90f - central / 2f + start
        val sweep = end - start
        return Path().apply {
            if (end >= 360f) {
                // A whole ring: the outer disc less the inner one.
                fillType = Path.FillType.EVEN_ODD
                addCircle(centerX, centerY, outer, Path.Direction.CW)
                if (inner > 0f) addCircle(centerX, centerY, inner, Path.Direction.CW)
                return@apply
            }
            arcTo(RectF(centerX - outer, centerY - outer, centerX + outer, centerY + outer), from, sweep, true)
            if (inner > 0f) {
                arcTo(RectF(centerX - inner, centerY - inner, centerX + inner, centerY + inner), from + sweep, -sweep)
            } else {
                lineTo(centerX, centerY)
            }
            close()
        }
    }
}
