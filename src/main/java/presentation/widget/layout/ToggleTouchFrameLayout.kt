/*
 * Lets touch events reach this frame and its children only while touchable is true; returning
 * false otherwise reports the event as unhandled.
 */
package presentation.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class ToggleTouchFrameLayout(context: Context, attributeSet: AttributeSet?): FrameLayout(context, attributeSet) {
    /**
     * Starts false, so touches are blocked until this is enabled.
     */
    var touchable = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (!touchable) false else super.dispatchTouchEvent(ev)
    }
}
