package app.http.body

import app.background.Rectangle
import data.resources.entity.RectangleEntity

/** The entity's rectangle (origin and size) as the domain's Rectangle (left, top, right, bottom). */
fun RectangleEntity.toRect(): Rectangle = Rectangle(x, y, x + width, y + height)
