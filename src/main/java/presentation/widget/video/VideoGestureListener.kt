/*
 * Handles taps on the video player. Each single tap first starts a 400 ms dot animation on the
 * placeholder drawable. Then, if the tap is accepted, it finds the hotspot of the current state
 * under the tap point and has the view apply an intent toward a random target state of that
 * hotspot.
 */
package presentation.widget.video

import android.animation.ValueAnimator
import android.view.GestureDetector
import android.view.MotionEvent
import app.animation2.DotAnimatorListener
import app.animation2.DotUpdateListener
import app.animation2.DotsDrawable
import arrow.core.right
import content.containsPoint
import databinding.VideoPlayerBinding

class VideoGestureListener(
    private val view: VsmVideoPlayerView,
    private val binding: VideoPlayerBinding,
) : GestureDetector.SimpleOnGestureListener() {

    private var lastTapTime: Long? = null

    /**
     * Returning true lets GestureDetector go on to deliver onSingleTapUp for this gesture.
     */
    override fun onDown(event: MotionEvent): Boolean {
        return true
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        val dotsDrawable = view.placeholderDrawable
        val dot = DotsDrawable.Dot(event.x, event.y)
        ValueAnimator.ofFloat(0F, 1F).apply {
            duration = 400L
            interpolator = dotsDrawable.lazy.value
            addListener(
                DotAnimatorListener(
                    dotRenderer = dotsDrawable,
                    dot = dot,
                    from = dot,
                    to = dot,
                )
            )
            addUpdateListener(
                DotUpdateListener(
                    dot = dot,
                    dotRenderer = dotsDrawable,
                )
            )
        }
            .start()
        // Tap position as a fraction of the player view size, so it can be tested against hotspot
        // areas. For example, x 540 on a 1080-pixel-wide view gives 0.5.
        val rx = event.x.div(binding.playerView.measuredWidth)
        val ry = event.y.div(binding.playerView.measuredHeight)
        // Ignore a tap that follows the previous one within 500 ms
        if (lastTapTime != null &&
            System.currentTimeMillis().minus(checkNotNull(lastTapTime)) <= 500L
        ) return false
        lastTapTime = System.currentTimeMillis()
        // The tap was already accepted and recorded above. Without a VSM state it is consumed, but
        // no intent is made.
        val vsmState = view.lastAction.value as VsmVideoPlayerView.VsmState? ?: return true
        // Hotspot of the current state under the tap, then a random target state of it
        val mediaIntent = vsmState.media.currentState.hotspots
            ?.firstOrNull { containsPoint(it.area, rx, ry) }
            ?.let {
                val state = vsmState.media.model.states.getValue(it.stateIds.random())
                // If the current state is interruptable, the intent goes to the target now,
                // followed by its resolved next state. Otherwise the current state stays first and
                // the target comes after it.
                if (vsmState.media.currentState.isInterruptable) {
                    VsmVideoPlayerView.MediaIntent(
                        state.right(),
                        view.mediaIdMapper.resolveNextState(vsmState.media.model, state).right()
                    )
                } else {
                    VsmVideoPlayerView.MediaIntent(vsmState.media.currentState.right(), state.right())
                }
            }
        if (mediaIntent != null) {
            view.applyActionChanges(mediaIntent)
        }
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return true
    }
}
