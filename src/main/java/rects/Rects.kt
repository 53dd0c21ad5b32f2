package rects

import app.background.Rectangle

/** Whether the point lies in the rectangle, as RectF.contains counts it (left and top edges in, right and bottom out). */
fun Rectangle.isPointInside(x: Float, y: Float): Boolean = x >= left && x < right && y >= top && y < bottom
