/*
 * Arranges children in a grid of three columns and three rows, like a directional pad, with an
 * optional full-width fourth row. Each child names its cell through the position attribute in its
 * LayoutParams. onMeasure sizes every cell from this view's measured size, the margin and the
 * spacing. onLayout turns each position into a column and a row and places the child there,
 * mirroring the columns for right-to-left layouts.
 */
package presentation.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.R

// Casts to the requested type or fails naming both the actual and the expected class.
private inline fun <reified T : Any> Any?.castTo(): T =
    this as? T ?: throw ClassCastException(
        "${this?.javaClass?.simpleName ?: ""} can not be casted to ${T::class.java}!"
    )

class DpadLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    val spacing = context.resources.getDimensionPixelSize(R.dimen.dpad_spacing)
    val margin = context.resources.getDimensionPixelSize(R.dimen.dpad_margin)

    init {
        // With no drawing of its own, the view skips onDraw.
        setWillNotDraw(true)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams =
        LayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams = LayoutParams()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Only a visible START4 child adds the fourth row; hidden ones leave the grid at three
        // rows.
        val start4 = children.firstOrNull {
            it.visibility != GONE &&
                it.layoutParams.castTo<LayoutParams>().position == Position.START4
        } != null

        val w = measuredWidth
        val h = measuredHeight

        val rows = if (start4) 4 else 3

        children.forEach { child ->
            val params = child.layoutParams.castTo<LayoutParams>()
            val width = when (params.position) {
                // A START4 child spans the full width inside both margins; shl 1 doubles the
                // margin.
                Position.START4 -> w - (margin shl 1)
                else -> (w - (margin shl 1) - (spacing shl 1)) / 3
            }
            // With h = 1000 and four rows, each row is (1000 - 40 - 30) / 4 = 232 px.
            val height = (h - (margin shl 1) - (rows - 1) * spacing) / rows
            val widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
            val heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            child.measure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        children.forEach { child ->
            if (child.visibility != GONE) {
                val params = child.layoutParams.castTo<LayoutParams>()

                val column = when (params.position) {
                    Position.UP, Position.CENTER, Position.DOWN, Position.START4 -> 0
                    Position.UP2, Position.CENTER2, Position.DOWN2 -> 1
                    Position.UP3, Position.CENTER3, Position.DOWN3 -> 2
                    else -> throw IllegalStateException()
                }.let {
                    // Right-to-left mirrors columns 0 and 2. START4 keeps column 0 because it
                    // spans the full width anyway.
                    if (layoutDirection == View.LAYOUT_DIRECTION_LTR ||
                        params.position == Position.START4
                    ) it else 2 - it
                }

                // The offset comes from the child's own measured width, which matches the shared
                // column width set in onMeasure. Column 2 with 313 px cells starts at 20 + 2 * 323
                // = 666.
                val left = margin + column * (child.measuredWidth + spacing)
                val row = when (params.position) {
                    Position.UP, Position.UP2, Position.UP3 -> 0
                    Position.CENTER, Position.CENTER2, Position.CENTER3 -> 1
                    Position.DOWN, Position.DOWN2, Position.DOWN3 -> 2
                    Position.START4 -> 3
                    else -> throw IllegalStateException()
                }
                val top = margin + row * (child.measuredHeight + spacing)

                child.layout(
                    left,
                    top,
                    left + child.measuredWidth,
                    top + child.measuredHeight
                )
            }
        }
    }

    object Position {
        /**
         * Values run from 0 to 9, which is the range the LayoutParams constructor accepts; any
         * other value makes onLayout throw IllegalStateException.
         */
        val UP = 1
        val UP2 = 2
        val UP3 = 3
        val CENTER = 4
        val CENTER2 = 5
        val CENTER3 = 6
        val DOWN = 7
        val DOWN2 = 8
        val DOWN3 = 9
        val START4 = 0
    }

    class LayoutParams : ViewGroup.LayoutParams {

        /**
         * Starts at 0, which is START4, when params are built without attributes.
         */
        var position = 0

        constructor() : super(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
            if (context != null && attrs != null) {
                val a = context.obtainStyledAttributes(attrs, R.styleable.DpadLayout, 0, 0)
                // A missing attribute yields -1, which fails the require check below with
                // IllegalArgumentException before the array is recycled.
                position = a.getInt(0, -1)
                require(position in 0..Position.DOWN3)
                a.recycle()
            }
        }
    }
}
