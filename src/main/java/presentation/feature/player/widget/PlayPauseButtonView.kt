package presentation.feature.player.widget

import android.content.Context
import android.util.AttributeSet
import app.model.Button
import app.model.ButtonState
import kotlin.properties.Delegates.notNull
import link.Link
import presentation.widget.LinkImageButtonView

/**
 * One button that switches between play and pause link sets according to its checked state.
 * setButtons must run before resolveLink, because both buttons are notNull delegates that throw
 * until they are assigned.
 */
class PlayPauseButtonView(context: Context, attrs: AttributeSet?) : LinkImageButtonView(context, attrs, 0) {
    private var playButton by notNull<Button>()
    private var pauseButton by notNull<Button>()

    override fun resolveLink(subLinkMap: List<Button.State>, state: ButtonState): suspend () -> Link {
        // Checked takes the pause button's sub-links and unchecked takes the play button's.
        // isChecked is then cleared, so the parent resolves within that set without the checked
        // flag.
        return super.resolveLink(
            subLinkMap = if (state.isChecked) pauseButton.subLinkMap else playButton.subLinkMap,
            state = state.copy(isChecked = false)
        )
    }

    fun setButtons(playButton: Button, pauseButton: Button) {
        this.playButton = playButton
        this.pauseButton = pauseButton

        // Gives the play button to the parent as the first button shown.
        setButton(playButton)
    }
}
