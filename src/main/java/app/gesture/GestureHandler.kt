/*
 * Turns touch gestures into carousel motion: a press gives scrolling to the user and cancels any
 * spring, drags move the offset directly, flings pass a projected target to applyScroll, and a tap
 * on a sector settles the scroll before reporting the sector id.
 */
package app.gesture

import android.view.GestureDetector
import android.view.MotionEvent
import app.gesture.Carousel.ScrollOwner
import app.gesture.Carousel.ScrollState

class GestureHandler(val carousel: Carousel) : GestureDetector.OnGestureListener {
    override fun onDown(e: MotionEvent): Boolean {
        carousel.scrollOwner = ScrollOwner.USER
        carousel.refresh()
        carousel.setScrollState(ScrollState.SCROLLING)
        carousel.springAnimation?.cancel()
        return true
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Starting at zero with unbounded limits makes getFinalX the raw projected travel for this
        // velocity.
        carousel.scroller.fling(
            0,
            0,
            velocityX.toInt(),
            0,
            Int.MIN_VALUE,
            Int.MAX_VALUE,
            Int.MIN_VALUE,
            Int.MAX_VALUE
        )
        val targetOffsetX: Float = carousel.scroller.getFinalX().toFloat()
        val targetPixels: Float = -(targetOffsetX * carousel.metrics.left / carousel.metrics.scale)
        val targetDp: Float = -(velocityX * carousel.metrics.left / carousel.metrics.scale)
        carousel.applyScroll(targetPixels, targetDp, false)
        return true
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // Each call's distanceX is the step since the last event, scaled by metrics.left over
        // metrics.scale and added to offset.
        carousel.offset += carousel.metrics.left * distanceX / carousel.metrics.scale
        carousel.refresh()
        carousel.carouselListener.onScrolled()
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val tappedSectorId: Int = carousel.metrics.findSector(e.x, e.y)
        // A result of -1 is treated as no sector, so the tap returns false and stays unconsumed.
        if (tappedSectorId != -1) {
            carousel.applyScroll(0f, 0f)
            carousel.carouselListener.onSectorTapped(tappedSectorId)
            return true
        }
        return false
    }
}
