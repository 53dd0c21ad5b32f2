/*
 * Works the same as ButtonOrHideInvoker: it passes each Button, or null, to the view's
 * setButtonOrHide extension.
 */
package app.grid.flow

import presentation.widget.link.setButtonOrHide
import app.model.Button
import presentation.widget.LinkSliderButtonView

class LinkButtonOrHideInvoker(private val view: LinkSliderButtonView) : (Button?) -> Unit {
    override fun invoke(p1: Button?) {
        view.setButtonOrHide(p1)
    }
}
