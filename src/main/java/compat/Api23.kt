package compat

import android.text.Layout
import android.view.View
import android.widget.TextView
import androidx.annotation.RequiresApi

/**
 * The API 23 calls of the text layer view (presentation.widget.layer.TextLayerView), which calls them
 * only on API 23 and above. A text layer is sized to its box and never scrolls: no scroll indicators.
 */
@RequiresApi(23)
object ViewApi23 {
    fun configure(view: View) {
        view.scrollIndicators = 0
    }
}

/** A text layer breaks its lines plainly, with no hyphens (its size follows the box's height and line count). */
@RequiresApi(23)
object TextViewApi23 {
    fun configure(view: TextView) {
        view.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        view.hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE
    }
}
