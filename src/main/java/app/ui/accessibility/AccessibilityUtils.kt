package app.ui.accessibility

import android.view.View

/** Focus handling for remote-control navigation on a television. */
object AccessibilityUtils {

    /**
     * Makes [view] reachable with the directional pad: it takes the focus, and the focused row is
     * marked by its selected state (the same state drawable a touch gives it).
     */
    fun applyTelevisionFocus(view: View) {
        view.isFocusable = true
        view.setOnFocusChangeListener { focused, hasFocus -> focused.isSelected = hasFocus }
    }
}
