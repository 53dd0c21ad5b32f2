/*
 * Same adapter for another control button view: each button, null included, goes to
 * setButtonOrHide.
 */
package player

import app.model.Button
import presentation.feature.player.widget.ControlButtonView
import presentation.widget.link.setButtonOrHide

class SecondaryButtonOrHideFunction(private val it: ControlButtonView) : (Button?) -> Unit {
    override fun invoke(button: Button?) {
        it.setButtonOrHide(button)
    }
}
