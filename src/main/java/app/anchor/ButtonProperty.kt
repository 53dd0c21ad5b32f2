/*
 * Exposes a LinkImageButtonView's button as a property: reads come from button, and writes go
 * through setButton.
 */
package app.anchor

import app.model.Button
import presentation.widget.LinkImageButtonView

class ButtonProperty(private val receiver: LinkImageButtonView) {
    var buttonProperty: Button?
        get() = receiver.button
        set(value) {
            receiver.setButton(value)
        }
}
