package app.util

import app.background.Rectangle
import app.model.Point2d

/** The rectangle's size as a vector: (width, height). */
fun Rectangle.toFloatVector(): Point2d<Float> = Point2d(width, height)
