/*
 * A text button that scales up on ACTION_DOWN and returns to scale 1 on ACTION_UP or ACTION_CANCEL
 * through LinkImageButtonView.scaleView. Each event is still passed on to the base class. The
 * growth is sized to the view. Focus changes are pushed into a LiveValue that is handed to
 * ViewStateBinder.
 */
package presentation.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import app.flow.LiveValue
import styles.Styleables
import kotlin.math.min
import kotlinx.coroutines.flow.emptyFlow

/**
 * A text view acting as a button that scales up while it is pressed.
 */
open class LinkTextButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : LinkTextView(context, attrs) {

    var scaleAnimationEnabled = true

    /**
     * Seeded with the focus at construction and kept current by onFocusChanged.
     */
    private val focusState = LiveValue(isFocused)

    init {
        context.obtainStyledAttributes(attrs, Styleables.buttonAttrs, 0, 0).run {
            // Reads the first attribute of the button styleable; when it is absent, scaling stays
            // on.
            scaleAnimationEnabled = getBoolean(0, true)
            recycle()
        }
        ViewStateBinder(this, focusState, emptyFlow())
    }

    final override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        focusState.value = gainFocus
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Resets whatever the enabled state is, so a press that began scaled always ends
                // at 1.
                LinkImageButtonView.scaleView(this@LinkTextButtonView, 1.0f)
            }
            MotionEvent.ACTION_DOWN -> run {
                if (isEnabled && scaleAnimationEnabled) {
                    // scale relative to button size
                    val scale = if (width > 0 && height > 0) {
                        // Twelve density-independent pixels on each side, converted to pixels.
                        val focusMargin = resources.displayMetrics.density * 12.0f * 2
                        // the smaller factor, so the view grows by at most 12dp on each side
                        val hs = focusMargin / width
                        val vs = focusMargin / height
                        // E.g. at density 2, a 200 × 48 px view gives a margin of 48, hs 0.24, vs
                        // 1.0 and a scale of 1.24. The 1.15 fallback covers views that are not yet
                        // measured.
                        min(hs, vs) + 1
                    } else 1.15f
                    LinkImageButtonView.scaleView(this@LinkTextButtonView, (scale - 1.0f) * 1.0f + 1.0f)
                    return super.onTouchEvent(event)
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
