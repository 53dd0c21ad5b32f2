/*
 * Wraps a ControlButtonView as a button callback that hands each button to setButtonOrHide.
 */
package player

import app.model.Button
import presentation.feature.player.widget.ControlButtonView
import presentation.widget.link.setButtonOrHide

class ControlButtonHider(
    private val view: ControlButtonView,
) : (Button) -> Unit {

    override fun invoke(button: Button) {
        view.setButtonOrHide(button)
    }
}
