package extensions

import app.background.Rectangle
import app.model.Point2d

/** The rectangle's width and height as a vector (x = width, y = height). */
fun Rectangle.toSize(): Point2d<Float> = Point2d(width, height)
