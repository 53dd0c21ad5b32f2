package app.grid.flow

import presentation.widget.LinkSliderButtonView

/**
 * Reads and writes the view's checked state with no conversion, so get returns the last value set.
 */
class CheckedProperty(private val view: LinkSliderButtonView) {
    fun get(): Boolean = view.checked
    fun set(value: Boolean) {
        view.checked = value
    }
}
