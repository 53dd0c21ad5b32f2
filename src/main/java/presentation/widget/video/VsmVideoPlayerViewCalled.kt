package presentation.widget.video

import android.content.Context
import app.background.Background.VideoStateMachine
import app.background.StatefulVisualModel
import app.media.MediaState
import app.state3.StateLookup
import visual.view.VisualView

/**
 * A video state machine background (Background.VideoStateMachine): plays one state's video, then, when
 * it ends, one of the states that may follow it (picked at random by [StateLookup]); a state that
 * nothing follows loops. Starts at the saved state ([MediaState]) or at a random start state. The
 * states' interactions (touch hotspots) are not played here.
 */
class VsmVideoPlayerView(context: Context) : SimpleVideoPlayerView(context, null, 0), VisualView {

    private val stateLookup = StateLookup()

    private var model: VideoStateMachine? = null

    private var current: VideoStateMachine.State? = null

    init {
        onMediaEndedListener = { advance() }
    }

    override fun getVisual(): StatefulVisualModel? {
        val visual = model ?: return null
        val state = current ?: return StatefulVisualModel(visual, null)
        return StatefulVisualModel(visual, MediaState(visual, player?.currentPosition ?: 0L, state, null))
    }

    override fun setVisual(statefulVisualModel: StatefulVisualModel) {
        val visual = statefulVisualModel.visualModel as? VideoStateMachine ?: return
        // The same machine keeps playing where it is.
        if (visual == model) return
        model = visual
        val saved = (statefulVisualModel.state as? MediaState)?.takeIf { it.model == visual }?.currentState
        play(saved ?: visual.startStates.random())
    }

    /** The video of the state that ended: the next state starts. */
    private fun advance() {
        val visual = model ?: return
        val state = current ?: return
        val next = stateLookup.nextOf(visual, state) ?: state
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
        // A state that nothing follows loops.
        repeatEnabled = state.succeedingStates.isEmpty()
        setAction(PlayerAction.Start(state.videoLink))
    }
}
