/*
 * Exposes a slider button's checked state as a read-write boolean passed straight through to the
 * view.
 */
package app.album

import presentation.widget.LinkSliderButtonView

class SliderCheckedProperty(private val view: LinkSliderButtonView) {
    var isChecked: Boolean
        get() = view.checked
        set(value) {
            view.checked = value
        }
}
