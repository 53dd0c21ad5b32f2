/*
 * Places each visible child inside a region given as fractions of this layout's measured size,
 * then aligns it within that region by gravity. Each child's LayoutParams carry a Bounds, which is
 * a fractional rectangle plus width and height modes, and a gravity point. onMeasure turns the
 * rectangle's size into size limits for the child. onLayout turns the rectangle's edges into pixel
 * edges and then shrinks them to the child's measured size according to the gravity's sign. Params
 * of any other type are rejected, and defaults replace them.
 */
package presentation.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.forEach
import app.background.Rectangle
import ui.lifecycle.LifecycleViewGroup
import app.model.Bounds
import app.model.Point2d

open class AnchorLayout(context: Context, attrs: AttributeSet?,
                   defStyleAttr: Int, defStyleRes: Int): LifecycleViewGroup(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        val DEFAULT_GRAVITY = Point2d(-1, -1)

        @JvmStatic
        fun createDefaultLayoutParams(): LayoutParams {
            return LayoutParams(LayoutParams.LayoutSizes.toLayoutParamSize(Bounds.BoundsMode.EXACTLY),
                LayoutParams.LayoutSizes.toLayoutParamSize(Bounds.BoundsMode.EXACTLY)).also {
                // Plain property assignment only stores the Bounds; unlike setBounds, it leaves
                // width and height as the constructor set them.
                it.bounds = Bounds(Rectangle.UNIT)
                it.gravity = DEFAULT_GRAVITY
            }
        }
    }

    class LayoutParams(width: Int, height: Int): ViewGroup.LayoutParams(width, height) {
        /**
         * The setter gets a different JVM name so it does not clash with the explicit setBounds
         * below, which has the same JVM signature.
         */
        @set: JvmName("setBoundsAndSizes")
        lateinit var bounds: Bounds
        lateinit var gravity: Point2d<Int>
        /**
         * Keeps the base width and height consistent with the Bounds modes; assigning the property
         * directly skips this.
         */
        fun setBounds(bounds: Bounds) {
            this.bounds = bounds
            width = LayoutSizes.toLayoutParamSize(bounds.widthMode)
            height = LayoutSizes.toLayoutParamSize(bounds.heightMode)
        }

        object LayoutSizes {
            fun toLayoutParamSize(mode: Bounds.BoundsMode): Int {
                return when(mode) {
                    Bounds.BoundsMode.EXACTLY -> ViewGroup.LayoutParams.WRAP_CONTENT
                    else -> ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    /**
     * Accepts only this class's LayoutParams, so any other params reaching addView are passed to
     * generateLayoutParams.
     */
    final override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is LayoutParams && super.checkLayoutParams(p)
    }

    /**
     * Ignores the given params entirely, so their width and height are lost and the child gets the
     * default bounds and gravity.
     */
    final override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return createDefaultLayoutParams()
    }

    final override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return createDefaultLayoutParams()
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Sets this layout's own measured size first, because the child sizes below are fractions
        // of measuredWidth and measuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        forEach { child ->
            if (child.visibility != GONE) {
                val bounds = (child.layoutParams as LayoutParams).bounds

                val widthWeight = bounds.rectangle.width
                // A rectangle width of 0.25 in a 1000 px wide layout gives a 250 px limit; the
                // fraction truncates toward zero.
                val childWidthMeasureSpec = (measuredWidth * widthWeight).toInt()

                val widthMode = bounds.widthMode.let {
                    when(it) {
                        // AT_MOST lets an EXACTLY-mode child be smaller than its region, while
                        // FILL forces it to the full region size.
                        Bounds.BoundsMode.EXACTLY -> MeasureSpec.AT_MOST
                        Bounds.BoundsMode.FILL -> MeasureSpec.EXACTLY
                    }
                }

                val heightWeight = bounds.rectangle.height
                val childHeightMeasureSpec = (measuredHeight * heightWeight).toInt()

                val heightMode = bounds.heightMode.let {
                    when(it) {
                        Bounds.BoundsMode.EXACTLY -> MeasureSpec.AT_MOST
                        Bounds.BoundsMode.FILL -> MeasureSpec.EXACTLY
                    }
                }

                child.measure(
                    MeasureSpec.makeMeasureSpec(childWidthMeasureSpec, widthMode),
                    MeasureSpec.makeMeasureSpec(childHeightMeasureSpec, heightMode)
                )
            }
        }
    }

    final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        forEach { child ->
            if (child.visibility != GONE) {
                val params = child.layoutParams as LayoutParams
                val bounds = params.bounds.rectangle
                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight

                // The region edges come from the rectangle; they are then replaced by the child's
                // measured size so the child sits in the region by gravity.
                var childLeft = (measuredWidth * bounds.left).toInt()
                var childRight = (measuredWidth * bounds.right).toInt()
                var childTop = (measuredHeight * bounds.top).toInt()
                var childBottom = (measuredHeight * bounds.bottom).toInt()

                // Negative gravity anchors to the start edge, positive to the end edge, zero centers.
                if (params.gravity.x < 0) {
                    childRight = childWidth + childLeft
                } else if (params.gravity.x > 0) {
                    childLeft = childRight - childWidth
                } else {
                    // Splits the free space evenly: a 250 px region holding a 200 px child gives a
                    // 25 px inset on each side.
                    val horMargin = (childRight - childLeft - childWidth) / 2
                    childLeft += horMargin
                    childRight -= horMargin
                }

                if (params.gravity.y < 0) {
                    childBottom = childHeight + childTop
                } else if (params.gravity.y > 0) {
                    childTop = childBottom - childHeight
                } else {
                    val verMargin = (childBottom - childTop - childHeight) / 2
                    childTop += verMargin
                    childBottom -= verMargin
                }

                child.layout(childLeft, childTop, childRight, childBottom)
            }
        }
    }
}
