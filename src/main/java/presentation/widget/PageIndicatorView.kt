/*
 * Shows a row of page indicator images: one per page, plus optional border images at each end,
 * sized to fit the row's width. Setting state adds or removes LinkImageView children to match the
 * count and gives each child a link chosen by its position relative to the current page. It
 * requests layout only when spacing or gravity changed. onMeasure measures the children at the
 * row's height; when their total width overflows, it stores a shrink factor in scale and
 * remeasures them. onLayout then places the children left to right with spacing, aligned by
 * gravity.
 */
package presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import app.model.PageIndicator

class PageIndicatorView : ViewGroup {
    var state: State? = null
        set(value) {
            val previous = field
            field = value
            // A border image is added only when its link is present; delta shifts page indices
            // past the leading border.
            val first = value?.model?.data?.images?.borderFirstLink != null
            val last = value?.model?.data?.images?.borderLastLink != null
            var delta = 0
            if (first) delta++

            value?.let {
                // For example, 4 pages with both borders give 6 children.
                val newChildCount = it.size + delta + (if (last) 1 else 0)
                val viewDelta = newChildCount - childCount
                if (viewDelta > 0) {
                    for (i in 0 until viewDelta) {
                        val view: ImageView = LinkImageView(context)
                        view.adjustViewBounds = true
                        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
                    }
                } else {
                    for (i in 0 until -viewDelta) {
                        removeViewAt(childCount - 1)
                    }
                }

                var previousIndicators = it.model
                val linkPack = previousIndicators.data.images
                var lastIndicator = false
                var prevIndicator = false
                var currIndicator: Boolean
                var index = 0
                while (index < newChildCount) {
                    lastIndicator = last && index == newChildCount.dec()
                    currIndicator = index == it.index + delta
                    prevIndicator = index > it.index + delta
                    // Checks run in order: leading border, trailing border, current page, pages
                    // after it, pages before it. With 4 pages, index 1 and both borders, the
                    // children get first border, previous, current, next, next, last border.
                    val link = when {
                        first && index <= 0 -> linkPack.borderFirstLink
                        lastIndicator -> linkPack.borderLastLink
                        currIndicator -> linkPack.currentLink
                        prevIndicator -> linkPack.nextLink
                        else -> linkPack.previousLink
                    }
                    val item = getChildAt(index)
                    if (item is LinkImageView) {
                        item.setLink(link)
                    } else {
                        // Only LinkImageView children are expected; any other child type fails
                        // here.
                        throw ClassCastException(
                            "${item?.javaClass?.simpleName ?: ""} can not be casted to ${LinkImageView::class.java}!"
                        )
                    }
                    index++
                }
                val previousData = previous?.model?.data
                val data = it.model.data
                // Unchanged spacing and gravity skip requestLayout. A null state instead removes
                // every child.
                if (data.spacingFactor == previousData?.spacingFactor
                    && previousData?.gravity == data.gravity
                ) {
                    return
                }
                requestLayout()
            } ?: removeAllViews()
        }

    /**
     * Shrink factor from onMeasure. It is written only when shrinking is needed, and onLayout
     * multiplies the spacing by it.
     */
    var scale = 1f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Spacing between children is spacingFactor times the row height, so it grows with the
        // height.
        val spacingFactor = state?.let { it.model.data.spacingFactor * measuredHeight * scale } ?: 0f
        var width = paddingLeft + paddingRight + (childCount.dec()) * spacingFactor.toInt()
        for (i in 0 until childCount) {
            val layout = getChildAt(i)
            width += layout.measuredWidth
        }


        var offset = 0

        state?.model?.data?.gravity?.let { gravity ->
            val horizontal = gravity.x.toInt()
            // A horizontal gravity of 0 centres the content, a positive one aligns it right and a
            // negative one aligns it left. For example, a width of 300 with content 200 wide,
            // centred, gives an offset of 50.
            offset = when {
                horizontal == 0 -> (measuredWidth - width) / 2
                horizontal > 0 -> measuredWidth - width
                else -> 0
            }
        }

        var top: Int
        var x = paddingLeft + offset
        for (index in 0 until childCount) {
            val item = getChildAt(index)
            // Each child is centred vertically within the row.
            top = (measuredHeight - item.measuredHeight) / 2
            item.layout(x, top, x + item.measuredWidth, top + item.measuredHeight)
            x += item.measuredWidth + spacingFactor.toInt()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (childCount == 0) return
        val spacingFactor = 0.let {
            val spacing = state?.model?.data?.spacingFactor ?: 0f
            return@let spacing * measuredHeight
        }
        var width = paddingLeft + paddingRight + (childCount.dec()) * spacingFactor.toInt()
        val items = mutableListOf<Int>()
        for (i in 0 until childCount) {
            val layout = getChildAt(i)
            // Children measure at their natural width and at the row's exact height.
            layout.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
            )
            width += layout.measuredWidth
            items.add(layout.measuredWidth)
        }
        // The small addend keeps the division defined when the content width is 0.
        val currentWidth = width.coerceAtLeast(0) + 1e-4f
        // For example, a row 300 wide with content 400 wide gives scale 0.75, so an 80-wide child
        // becomes 60 and a height of 40 becomes 30.
        val scale = (measuredWidth / currentWidth).coerceAtMost(1f)

        // If no need to scale anything
        if (scale >= 1f) return

        this.scale = scale

        val height = (measuredHeight * this.scale).toInt()
        items.forEachIndexed { index, w ->
            getChildAt(index).measure(
                MeasureSpec.makeMeasureSpec((w * scale).toInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
    }

    data class State(val size: Int, val index: Int, val model: PageIndicator.Full) {
        /**
         * Equality and hash use size, index and model, the same fields as the constructor.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is State) return false

            if (size != other.size) return false
            if (index != other.index) return false
            if (model != other.model) return false

            return true
        }

        override fun hashCode(): Int {
            var result = size
            result = 31 * result + index
            result = 31 * result + model.hashCode()
            return result
        }
    }

}
