package v4

import app.background.Rectangle
import app.model.Point2d

/** The rectangle with every x coordinate multiplied by scale.x and every y by scale.y. */
fun Rectangle.scaled(scale: Point2d<Float>): Rectangle =
    Rectangle(left * scale.x, top * scale.y, right * scale.x, bottom * scale.y)
