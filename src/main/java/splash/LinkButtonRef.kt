/*
 * Exposes the view's button as a read-write property, reading view.button and writing through
 * setButton.
 */
package splash

import app.model.Button
import presentation.widget.LinkImageButtonView

// Property reference to LinkImageButtonView.button
class LinkButtonRef(private val view: LinkImageButtonView) {
    var button: Button?
        get() = view.button
        set(value) { view.setButton(value) }
}
