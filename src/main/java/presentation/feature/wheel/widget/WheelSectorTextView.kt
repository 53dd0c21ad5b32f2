package presentation.feature.wheel.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import app.model.Alignment
import app.wheel.WheelItemUi
import presentation.widget.LinkTextView

/**
 * The title of a wheel sector (WheelSector.title), in the ring between [innerRadius] and [outerRadius]: the title
 * template's text in its style, sizeFactor of the ring's depth high, verticalInsetFactor of the depth below the outer
 * edge, horizontalInsetFactor of the width kept free on each side, aligned by horizontalAlignment. A sector without a
 * title shows no text.
 */
class WheelSectorTextView(context: Context, attrs: AttributeSet?) : LinkTextView(context, attrs) {

    var innerRadius = 0F
        set(value) {
            if (field != value) {
                field = value
                requestLayoutList(text)
            }
        }

    var outerRadius = 0F
        set(value) {
            if (field != value) {
                field = value
                requestLayoutList(text)
            }
        }

    var wheelSector: WheelItemUi? = null
        set(value) {
            if (field == value) return
            field = value
            val title = value?.value?.title
            if (title != null) setTextStyle(title.style)
            template = title?.template
            if (title == null) requestLayoutList(null)
        }

    /** The template's output is laid out by the title layer rather than shown as it is. */
    override fun setOutputText(text: CharSequence) {
        requestLayoutList(text)
    }

    /** Shows [text] sized and placed by the sector's title layer and the current radii; without a title, none. */
    fun requestLayoutList(text: CharSequence?) {
        val title = wheelSector?.value?.title
        setText(if (title != null) text else null)
        if (title == null) return
        val depth = outerRadius - innerRadius
        if (depth > 0F) setTextSize(TypedValue.COMPLEX_UNIT_PX, title.sizeFactor * depth)
        gravity = Gravity.TOP or when (title.horizontalAlignment) {
            Alignment.START -> Gravity.START
            Alignment.CENTER -> Gravity.CENTER_HORIZONTAL
            Alignment.END -> Gravity.END
        }
        val inset = (title.horizontalInsetFactor * width).toInt()
        setPadding(inset, (title.verticalInsetFactor * depth).toInt(), inset, 0)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw) requestLayoutList(text)
    }
}
