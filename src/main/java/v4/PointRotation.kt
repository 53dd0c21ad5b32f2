package v4

import app.model.Point2d
import kotlin.math.cos
import kotlin.math.sin

/** This vector turned by [degrees] (on screen, where y grows downwards, a positive angle turns clockwise). */
fun Point2d<Float>.rotate(degrees: Float): Point2d<Float> {
    val radians = Math.toRadians(degrees.toDouble())
    val cos = cos(radians).toFloat()
    val sin = sin(radians).toFloat()
    return Point2d(x * cos - y * sin, x * sin + y * cos)
}
