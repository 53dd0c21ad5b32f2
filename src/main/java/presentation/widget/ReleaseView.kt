package presentation.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import app.flow.LiveValue
import kotlinx.coroutines.flow.emptyFlow

open class ReleaseView(
    context: Context,
    attrs: AttributeSet?
) : EpisodeMetadataView(context, attrs, 0) {

    /**
     * Seeded with the current focus so observers see the right value before any focus change.
     */
    val focusedFlow = LiveValue(isFocused)

    init {
        ViewStateBinder(
            this,
            focusedFlow,
            emptyFlow()
        )
    }

    final override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        focusedFlow.value = gainFocus
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                LinkImageButtonView.scaleOnTouch(this)
                // Always claims the down event so this view also receives the UP or CANCEL that
                // restores its scale. Super still runs for its side effects.
                super.onTouchEvent(event) or true
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Scale returns to 1 on both release and cancel, so an interrupted press does not
                // leave the view shrunk.
                LinkImageButtonView.scaleView(this, 1.0f)
                super.onTouchEvent(event)
            }
            else -> super.onTouchEvent(event)
        }
    }

}
