package presentation.widget.video

import android.animation.ValueAnimator
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.media3.common.Player
import app.animation2.DotAnimatorListener
import app.animation2.DotUpdateListener
import app.animation2.DotsDrawable
import app.background.Background.VideoStateMachine
import app.background.StatefulVisualModel
import app.media.MediaState
import app.state3.StateLookup
import visual.view.VisualView

/**
 * A video state machine background (Background.VideoStateMachine): plays one state's video, then, when
 * it ends, one of the states that may follow it (picked at random by [StateLookup]); a state that
 * nothing follows loops. Starts at the saved state ([MediaState]) or at a random start state.
 * A tap (at most one each 500 ms, shown as a fading dot) inside one of the current state's interactions
 * picks one of its target states at random: an interruptable state gives way to it at once, any other
 * plays on and is followed by it.
 */
class VsmVideoPlayerView(context: Context) : SimpleVideoPlayerView(context, null, 0), VisualView {

    private val stateLookup = StateLookup()

    private var model: VideoStateMachine? = null

    private var current: VideoStateMachine.State? = null

    /** The state that a tap queued to follow the current one (else a random follower). */
    private var queued: VideoStateMachine.State? = null

    private val dots = DotsDrawable(context)

    private var lastTapTime: Long? = null

    init {
        onMediaEndedListener = { advance() }
        foreground = dots
        val gestureDetector = GestureDetector(context, TapListener())
        setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
    }

    override fun getVisual(): StatefulVisualModel? {
        val visual = model ?: return null
        val state = current ?: return StatefulVisualModel(visual, null)
        return StatefulVisualModel(visual, MediaState(visual, player?.currentPosition ?: 0L, state, queued))
    }

    override fun setVisual(statefulVisualModel: StatefulVisualModel) {
        val visual = statefulVisualModel.visualModel as? VideoStateMachine ?: return
        // The same machine keeps playing where it is.
        if (visual == model) return
        model = visual
        val saved = (statefulVisualModel.state as? MediaState)?.takeIf { it.model == visual }
        play(saved?.currentState ?: visual.startStates.random())
        queued = saved?.nextState
    }

    /** The video of the state that ended: the next state starts. */
    private fun advance() {
        val visual = model ?: return
        val state = current ?: return
        val next = queued ?: stateLookup.nextOf(visual, state) ?: state
        queued = null
        // The same video again: the ended player starts over.
        if (next.videoLink == state.videoLink) {
            current = next
            player?.seekTo(0L)
            return
        }
        play(next)
    }

    private fun play(state: VideoStateMachine.State) {
        current = state
        queued = null
        // A state that nothing follows loops.
        repeatEnabled = state.succeedingStates.isEmpty()
        setAction(PlayerAction.Start(state.videoLink))
    }

    private inner class TapListener : GestureDetector.SimpleOnGestureListener() {
        /** Claiming every down event keeps the detector receiving the rest of the tap. */
        override fun onDown(event: MotionEvent): Boolean = true

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            val dot = DotsDrawable.Dot(event.x, event.y)
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 400L
                addListener(DotAnimatorListener(dots, dot, dot, dot))
                addUpdateListener(DotUpdateListener(dot, dots))
            }.start()
            // The interactions' areas are fractions of the view's size.
            val x = event.x / width
            val y = event.y / height
            val now = System.currentTimeMillis()
            if (lastTapTime?.let { now - it <= 500L } == true) return false
            lastTapTime = now
            val visual = model ?: return true
            val state = current ?: return true
            val interaction = state.interactions?.firstOrNull { it.triggerRectangle.lazyBounds.value.contains(x, y) }
                ?: return true
            val target = visual.states.getValue(interaction.targetStates.random())
            if (state.isInterruptable) return true.also { play(target) }
            // A looping state stops looping, so that its end brings the target.
            queued = target
            repeatEnabled = false
            player?.repeatMode = Player.REPEAT_MODE_OFF
            return true
        }
    }
}
