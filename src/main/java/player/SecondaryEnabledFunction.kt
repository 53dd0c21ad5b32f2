/*
 * Callback that sets a control button view's enabled state from a Boolean.
 */
package player

import presentation.feature.player.widget.ControlButtonView

class SecondaryEnabledFunction(private val view: ControlButtonView) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        view.setEnabled(enabled)
    }
}
