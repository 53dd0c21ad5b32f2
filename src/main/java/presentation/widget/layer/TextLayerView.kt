package presentation.widget.layer

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import compat.TextViewApi23
import compat.ViewApi23
import app.model.Component
import org.kodein.di.DI
import app.types.DIAware
import presentation.widget.link.StyledLinkTextView

/**
 * A StyledLinkTextView that renders text layers from templates.
 */
class TextLayerView(context: Context) : StyledLinkTextView(context, null, 0) {
    override val di: DI by lazy { app.util.AppUtils.findDi(false) { context } }
    private val backgroundDrawable: ColorDrawable = ColorDrawable(DEFAULT_VALUE)
    private var textScale: Float = 1f

    init {
        strokeColor = Color.BLACK

        // background drawable for rendering the background colour
        background = backgroundDrawable
        // The Api23 helpers run only on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            ViewApi23.configure(this)
            TextViewApi23.configure(this)
        }

    }

    /**
     * Text size follows the height the parent offers, so it must be set before super measures the
     * text.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        updateTextSize(View.MeasureSpec.getSize(heightMeasureSpec))
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setOutputText(text: CharSequence) {
        super.setOutputText(text)
        // request new layout if wrapping contents
        if ((layoutParams?.width == ViewGroup.LayoutParams.WRAP_CONTENT)) {
            requestLayout()
        }
    }

    fun setTextLayer(config: Component.LabelComponent) {

        setTextStyle(config.style)

        setLineSpacing(0f, config.lineSpacing)
        // Only a limit of exactly one line turns on single-line mode; any other value leaves it
        // off. Turning it off resets maxLines, so the limit is set after it.
        isSingleLine = config.maxLines == 1
        maxLines = config.maxLines

        template = config.template
        // maxLines and textScale feed updateTextSize, so both are set before it may run below.
        textScale = config.textScale
        backgroundDrawable.setColor(config.backgroundColor.argb)

        // recalculate text size if we already have a layout
        if (isLaidOut) {
            updateTextSize()
        }

        // set gravity from the position
        var flags = 0
        // Only the sign matters after truncation: negative starts, positive ends, zero centres, so
        // -0.5 or 0.9 both centre.
        flags = when {
            config.position.x.toInt() < 0 -> flags or Gravity.START or Gravity.LEFT
            config.position.x.toInt() > 0 -> flags or Gravity.END or Gravity.RIGHT
            else -> flags or Gravity.CENTER_HORIZONTAL
        }

        gravity = when {
            config.position.y.toInt() < 0 -> flags or Gravity.TOP
            config.position.y.toInt() > 0 -> flags or Gravity.BOTTOM
            else -> flags or Gravity.CENTER_VERTICAL
        }
    }

    /**
     * Defaults to the current height, used when the config changes after layout.
     */
    private fun updateTextSize(measureHeight: Int = height) {
        // Example: height 120 px, maxLines 2, textScale 1, spacing multiplier 1.5 gives 120 / 2 *
        // 1 / 1.5 = 40 px.
        val textSize = measureHeight.toFloat() / maxLines.toFloat() * textScale / lineSpacingMultiplier
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    companion object {
        const val DEFAULT_VALUE = Color.TRANSPARENT
    }

}
