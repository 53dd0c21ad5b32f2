package app.filter

import app.model.Point2d
import kotlin.math.atan2

/** Angles between screen vectors (y grows downwards, so a positive angle turns clockwise). */
object AngleMath {
    /** The signed angle in degrees, in (-180, 180], that turns [from] onto the vector ([dx], [dy]). */
    fun angleBetween(from: Point2d<Float>, dx: Float, dy: Float): Float =
        Math.toDegrees(atan2((from.x * dy - from.y * dx).toDouble(), (from.x * dx + from.y * dy).toDouble())).toFloat()
}
