/*
 * Result of ResponsiveLayoutCalculator: frame and view sizes, the applied scale, and the total,
 * visible and interaction rects.
 */
package app.di2

import app.background.Rectangle
import app.model.Point2d

data class ResponsiveLayoutParams(
    val frameVector: Point2d<Float>,
    val viewVector: Point2d<Float>,
    val scale: Float,
    val visibleVectorRelative: Point2d<Float>,
    val visibleRect: Rectangle,
    val totalRect: Rectangle,
    val interactionRect: Rectangle,
)
