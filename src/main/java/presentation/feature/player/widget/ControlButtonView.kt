/*
 * An image button that always resolves its link as if enabled and shows a disabled state only by
 * dropping to half opacity.
 */
package presentation.feature.player.widget

import android.content.Context
import android.util.AttributeSet
import app.model.Button
import app.model.ButtonState
import link.Link
import presentation.widget.LinkImageButtonView

class ControlButtonView(context: Context, attrs: AttributeSet?) : LinkImageButtonView(context, attrs, 0) {

    override fun resolveLink(subLinkMap: List<Button.State>, state: ButtonState): suspend () -> Link {
        // isEnabled is forced to true before the parent resolves the link, so a disabled button
        // resolves the same way an enabled one would.
        return super.resolveLink(
            subLinkMap = subLinkMap,
            state = state.copy(isEnabled = true)
        )
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1.0f else 0.5f
    }
}
