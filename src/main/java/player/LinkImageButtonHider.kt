/*
 * Wraps a LinkImageButtonView as a button callback that hands each button to setButtonOrHide.
 */
package player

import app.model.Button
import presentation.widget.LinkImageButtonView
import presentation.widget.link.setButtonOrHide

class LinkImageButtonHider(
    private val view: LinkImageButtonView,
) : (Button) -> Unit {

    override fun invoke(button: Button) {
        view.setButtonOrHide(button)
    }
}
