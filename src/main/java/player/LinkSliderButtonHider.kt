/*
 * Wraps a LinkSliderButtonView as a button callback that hands each button to setButtonOrHide.
 */
package player

import app.model.Button
import presentation.widget.LinkSliderButtonView
import presentation.widget.link.setButtonOrHide

class LinkSliderButtonHider(
    private val view: LinkSliderButtonView,
) : (Button) -> Unit {

    override fun invoke(button: Button) {
        view.setButtonOrHide(button)
    }
}
