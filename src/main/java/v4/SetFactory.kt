package v4

import app.model.Point2d

/** Vector arithmetic on Point2d that app.di2.ResponsiveLayoutCalculator reads. */
object SetFactory {
    /** Component by component: (a.x / b.x, a.y / b.y). */
    fun divide(a: Point2d<Float>, b: Point2d<Float>): Point2d<Float> = Point2d(a.x / b.x, a.y / b.y)

    /** [point] scaled by [scaleX] and [scaleY] about [pivot]. */
    fun scale(point: Point2d<Float>, scaleX: Float, scaleY: Float, pivot: Point2d<Float>): Point2d<Float> =
        Point2d(pivot.x + (point.x - pivot.x) * scaleX, pivot.y + (point.y - pivot.y) * scaleY)
}

/** This vector as a fraction of [whole], component by component (app.mapper's toSurface: an area relative to its canvas). */
fun Point2d<Float>.relativeTo(whole: Point2d<Float>): Point2d<Float> = SetFactory.divide(this, whole)
