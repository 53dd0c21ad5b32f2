/*
 * Measures a grid for a scroll direction and a view size, and returns the result as a GridLayout.
 * The start and end paddings are resolved against the length along the scroll axis. The cross axis
 * gets a fixed dimension resource as its top padding, and the end padding is kept at no less than
 * 24 dp. The span count is the cross-axis length divided by a cell dimension, clamped into
 * rowRange. Nothing is stored between calls, so each result depends only on its arguments and the
 * context's resources.
 */
package app.grid.flow

import android.content.Context
import app.di2.toPixelInt
import app.model.ContentPadding
import app.model.FontSpec
import app.model.Point2d
import kotlin.math.roundToInt

class GridMeasureContinuation(private val context: Context) :
    suspend (ContentPadding, FontSpec, IntRange, Point2d) -> GridLayout {
    override suspend fun invoke(
        padding: ContentPadding,
        direction: FontSpec,
        rowRange: IntRange,
        size: Point2d,
    ): GridLayout {
        val resources = context.resources
        val maxForeignLength = resources.getDimensionPixelSize(2131165269)

        // This is the length along the scroll axis: the width when horizontal, the height when
        // vertical. It is passed as the third argument to toPixelInt.
        val maxScrollableLength = when (direction) {
            FontSpec.HORIZONTAL -> size.x.toInt()
            FontSpec.VERTICAL -> size.y.toInt()
        }

        val start = toPixelInt(padding.start, context, maxScrollableLength)
        val end = toPixelInt(padding.end, context, maxScrollableLength)
        // 24 dp in pixels; for example, at density 2.625 this is 24 * 2.625 = 63.
        val minEnd = (resources.displayMetrics.density * 24).roundToInt()

        val paddingStart: Int
        val paddingEnd: Int
        val paddingTop: Int
        val paddingBottom: Int
        // Horizontal places the start and end padding along x, puts the fixed dimension on top and
        // keeps the end at least minEnd. Vertical has no side padding; its top is at least the
        // fixed dimension and its bottom is at least minEnd.
        when (direction) {
            FontSpec.HORIZONTAL -> {
                paddingStart = start
                paddingEnd = maxOf(end, minEnd)
                paddingTop = maxForeignLength
                paddingBottom = 0
            }

            FontSpec.VERTICAL -> {
                paddingStart = 0
                paddingEnd = 0
                paddingTop = maxOf(start, maxForeignLength)
                paddingBottom = maxOf(end, minEnd)
            }
        }

        // Although it is named density, this is a dimension resource in pixels used as the cell
        // size, not the display density.
        val density = resources.getDimensionPixelSize(2131165371).toFloat()

        // Worked example, horizontal: a height of 1080 minus 120 is 960, and 960 / 240 gives 4,
        // which is kept if rowRange is 2..6. Vertical: a width of 1920 divided by 240 * 4/3 = 320
        // gives 6, then it is clamped into rowRange.
        val maxSpanCount = when (direction) {
            FontSpec.HORIZONTAL ->
                ((size.y.toInt() - maxForeignLength) / density).roundToInt().coerceIn(rowRange)

            FontSpec.VERTICAL ->
                (size.x.toFloat() / (density * 4.0f / 3.0f)).roundToInt().coerceIn(rowRange)
        }

        return GridLayout(
            gridScrollDirection = direction,
            gridSnapCount = maxSpanCount,
            paddingStartPx = paddingStart,
            paddingEndPx = paddingEnd,
            paddingTopPx = paddingTop,
            paddingBottomPx = paddingBottom
        )
    }
}
