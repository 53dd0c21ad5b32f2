/*
 * Makes this frame square. Normally it forces an exact side equal to the smaller nonzero spec
 * size, or to the nonzero one when the other is zero. When both spec sizes are zero, it measures
 * normally and then clamps both sides to the smaller measured side.
 */
package presentation.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        if (widthSize == 0 && heightSize == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // Children keep the sizes from the unclamped pass above; only this view's own size
            // becomes square.
            val square = if (measuredWidth > measuredHeight) {
                measuredHeight
            } else {
                measuredWidth
            }
            setMeasuredDimension(square, square)
        } else {
            val newSize = if (widthSize == 0 || heightSize == 0) {
                // Picks the nonzero side: a 0 by 400 spec gives 400.
                if (widthSize < heightSize) heightSize else widthSize
            } else if (widthSize > heightSize) {
                // A 500 by 300 spec gives a 300 px square.
                heightSize
            } else {
                widthSize
            }
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(newSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(newSize, MeasureSpec.EXACTLY)
            )
        }
    }
}
