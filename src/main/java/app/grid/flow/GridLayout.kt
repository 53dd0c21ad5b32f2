/*
 * Holds a measured grid setup: the scroll direction, a span count clamped to a row range, and four
 * paddings in pixels.
 */
package app.grid.flow

import app.model.FontSpec

data class GridLayout(
    val gridScrollDirection: FontSpec,
    val gridSnapCount: Int,
    val paddingStartPx: Int,
    val paddingEndPx: Int,
    val paddingTopPx: Int,
    val paddingBottomPx: Int
)
