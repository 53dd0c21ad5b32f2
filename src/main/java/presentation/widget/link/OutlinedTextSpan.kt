/*
 * A replacement span that draws its text twice, first as a round-joined stroke in outlineColor,
 * then filled in the paint's own color at the same spot; getSize reserves room for the text plus
 * the stroke on each side.
 */
package presentation.widget.link

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

class OutlinedTextSpan(
    private val outlineColor: Int,
    // Fraction of the text size; the outline stroke is 2 x (lineWidthScale * textSize) wide.
    private val lineWidthScale: Float
) : ReplacementSpan() {

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Save original properties
        val originalColor = paint.color
        val originalCap = paint.strokeCap
        val originalJoin = paint.strokeJoin

        // For textSize 40 and lineWidthScale 0.05 the stroke is 4 px wide.
        val lineWidth = paint.textSize * lineWidthScale * 2F

        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND

        // Draw the outline (stroke)
        paint.color = outlineColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = lineWidth
        // Shifting by lineWidth keeps the stroke, which spreads half its width past glyph edges,
        // to the right of x.
        canvas.drawText(text, start, end, x + lineWidth, y.toFloat(), paint)


        // Restore original properties
        paint.strokeCap = originalCap
        paint.strokeJoin = originalJoin
        paint.color = originalColor
        paint.style = Paint.Style.FILL

        canvas.drawText(text, start, end, x + lineWidth, y.toFloat(), paint)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {

        // Only bottom, top, descent and leading are copied; ascent keeps whatever the caller
        // passed in.
        if (fm != null && paint.fontMetricsInt != null) {
            fm.bottom = paint.fontMetricsInt.bottom
            fm.top = paint.fontMetricsInt.top
            fm.descent = paint.fontMetricsInt.descent
            fm.leading = paint.fontMetricsInt.leading
        }

        val lineWidth = paint.textSize * lineWidthScale * 2F

        // Width is the measured text plus 2 x lineWidth, one stroke width of padding per side:
        // lineWidth 4 and text 100 px give 108.
        return ((lineWidth * 2).roundToInt() + paint.measureText(
            text.toString().substring(start until end)
        )
            .toInt())
    }
}
