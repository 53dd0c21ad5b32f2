/*
 * Sits between touches on one view and a RecyclerView: the down event is forwarded, moves are
 * checked against the slop circle, and the gesture ends by sending the RecyclerView one synthetic
 * event at the down position. downX, downY and tapPending carry the state from down to up.
 */
package app.di2

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView

/**
 * Forwards touches to the target view and keeps reporting a tap while the pointer
 * stays within the touch slop of its down position.
 */
internal class TouchSlopInterceptor(context: Context, recyclerView: RecyclerView) : OnTouchListener {

    /**
     * Squared so the distance check needs no square root.
     */
    private val touchSlopSquared = ViewConfiguration.get(context).scaledTouchSlop.let { it * it }

    private val target = recyclerView

    private var downX = Float.NaN
    private var downY = Float.NaN

    private var tapPending = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                tapPending = true
                target.dispatchTouchEvent(event)
                return true
            }

            ACTION_MOVE -> {
                if (tapPending) {
                    val dx = event.x - downX
                    val dy = event.y - downY
                    // Once the pointer leaves the slop, this branch is skipped and tapPending
                    // stays false; e.g. with slop 8, a move of 3,4 gives 25 and keeps it, while
                    // 6,6 gives 72 and ends it.
                    tapPending = dx * dx + dy * dy <= touchSlopSquared
                }
                return tapPending
            }

            ACTION_CANCEL, ACTION_UP -> {
                // An UP with the tap still pending is replayed as UP at the down point; any other
                // end becomes CANCEL.
                val cancelEvent = MotionEvent.obtain(
                    event.downTime,
                    event.eventTime,
                    if (event.actionMasked == ACTION_UP && tapPending) ACTION_UP else ACTION_CANCEL,
                    downX,
                    downY,
                    event.metaState,
                )
                target.dispatchTouchEvent(cancelEvent)
                return tapPending
            }

            else -> return false
        }
    }
}
