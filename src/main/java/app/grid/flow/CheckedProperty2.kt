/*
 * Reads and writes the view's checked flag with no conversion, so it behaves the same as
 * CheckedProperty.
 */
package app.grid.flow

import presentation.widget.LinkSliderButtonView

class CheckedProperty2(private val view: LinkSliderButtonView) {
    fun get(): Boolean = view.checked
    fun set(value: Boolean) {
        view.checked = value
    }
}
