/*
 * Computes a responsive frame geometry from the configured FrameFit and this view's measured size,
 * then sizes, scales and centers every child by it. The computed ResponsiveLayoutParams are cached
 * against the last width, height and frame. They are also published through a StateFlow and passed
 * to an optional callback on every measure pass. Each child's LayoutParams choose whether it takes
 * the frame size or the interaction rectangle size. The frame itself is saved and restored with
 * the instance state.
 */
package presentation.widget.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.children
import app.R
import extensions.toSize
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import app.background.Rectangle
import kotlin.math.ceil
import app.model.FrameFit
import app.model.Point2d
import app.model.ScreenFit
import app.di2.ResponsiveLayoutCalculator
import app.di2.ResponsiveLayoutParams

class ResponsiveLayout(context: Context, attributeSet: AttributeSet?) : ViewGroup(context, attributeSet) {

    private val imagePaint = Paint().also { it.color = -0x7f000100 }
    private val frameBoundsPaint = Paint().also { it.color = -0x7fff0001 }

    /**
     * Called at the end of every onMeasure, even when the cached params were reused.
     */
    var onLayoutChanged: ((layoutParams: ResponsiveLayoutParams) -> Unit)? = null

    var responsiveFrame: FrameFit = FrameFit.FixedAspectRatio(Rectangle(2436f, 1125f), ScreenFit.FitIntoScreen(Rectangle(0.46182266f, 1.0f)))
        set(value) {
            // Uses equality, so assigning an equal frame neither replaces the stored instance nor
            // requests a new layout.
            if (value != field) {
                field = value
                requestLayout()
            }
        }

    /**
     * A StateFlow only emits when the new value differs by equality, so reusing the cached params
     * does not notify collectors again.
     */
    private val layoutParamsState = MutableStateFlow<ResponsiveLayoutParams?>(null)
    private val readOnlyLayoutParamsState = layoutParamsState.asStateFlow()

    /**
     * The underlying state holds null until the first measure pass; the flow starts with the first
     * measured params.
     */
    val responsiveParamsFlow: Flow<ResponsiveLayoutParams>
        get() = readOnlyLayoutParamsState.filterNotNull()

    var lastWidth = -1
    var lastHeight = -1
    /**
     * Compared with responsiveFrame by reference in onMeasure, so any new frame instance forces a
     * new calculation.
     */
    var lastFrame = responsiveFrame

    init {
        setWillNotDraw(true)
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams = Layout()

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams =
        Layout(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = measuredWidth
        val height = measuredHeight

        // Reuse the cached params while size and frame are unchanged.
        val layoutParams = layoutParamsState.value.let {
            // The null check makes the first measure pass always calculate, whatever the stored
            // sizes are.
            if (it != null &&
                lastWidth == width &&
                lastHeight == height &&
                lastFrame === responsiveFrame
            ) it else {
                lastWidth = width
                lastHeight = height
                lastFrame = responsiveFrame
                // The calculator receives the view's measured size as a float vector together with
                // the current frame.
                ResponsiveLayoutCalculator.calculateLayoutParams(responsiveFrame, Point2d(width.toFloat(), height.toFloat()))
            }
        }

        layoutParamsState.value = layoutParams

        children.forEach { child ->
            (child.layoutParams as Layout).let { p ->
                val vec = when (p.layoutMode) {
                    Layout.LAYOUT_MODE_FRAME -> layoutParams.frameVector
                    // Takes the size of the interaction rectangle instead of the full frame.
                    Layout.LAYOUT_MODE_INTERACTION_RECT -> layoutParams.interactionRect.toSize()
                    else -> error("Unsupported layout mode!")
                }

                // Rounds up, so a fractional 100.2 px becomes a 101 px exact size and the content
                // is never cut short.
                val wm = MeasureSpec.makeMeasureSpec(ceil(vec.x).toInt(), MeasureSpec.EXACTLY)
                val hm = MeasureSpec.makeMeasureSpec(ceil(vec.y).toInt(), MeasureSpec.EXACTLY)
                child.measure(wm, hm)
                // Scale only changes how the child is drawn. Its measured size and layout bounds
                // stay unscaled, and onLayout centers them.
                child.scaleX = layoutParams.scale
                child.scaleY = layoutParams.scale
            }
        }

        onLayoutChanged?.invoke(layoutParams)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        children.filter { it.visibility != GONE }.forEach {
            // Centers the unscaled child; when the child is larger than this view, the offset is
            // negative and the overflow is split evenly on both sides.
            val left = (measuredWidth - it.measuredWidth) / 2
            val top = (measuredHeight - it.measuredHeight) / 2
            it.layout(left, top, left + it.measuredWidth, top + it.measuredHeight)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable("super", super.onSaveInstanceState())
        // Stores the frame as a Parcelable next to the superclass state, under fixed keys that
        // onRestoreInstanceState reads back.
        bundle.putParcelable("state", responsiveFrame)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            super.onRestoreInstanceState(state.getParcelable("super"))
            if (state.getParcelable<Parcelable>("state")?.also {
                    // Assigning through the setter requests a new layout when the restored frame
                    // differs from the current one.
                    responsiveFrame = it as FrameFit
                } == null) return
        } else super.onRestoreInstanceState(state)
    }

    class Layout : ViewGroup.LayoutParams {

        var layoutMode = LAYOUT_MODE_FRAME

        constructor() : super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
            if (context != null && attrs != null) {
                val a = context.obtainStyledAttributes(attrs, R.styleable.ResponsiveLayout)
                // Reads the first attribute of the ResponsiveLayout styleable and falls back to
                // frame mode when it is absent.
                layoutMode = a.getInt(0, LAYOUT_MODE_FRAME)
                a.recycle()
            }
        }

        companion object {

            const val LAYOUT_MODE_FRAME = 1
            const val LAYOUT_MODE_INTERACTION_RECT = 2
        }
    }
}
