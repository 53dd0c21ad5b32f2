/*
 * Maps a card's visibility to a boolean.
 */
package app.album

import android.view.View
import androidx.cardview.widget.CardView

class CardVisibilityProperty(private val view: CardView) {
    var isVisible: Boolean
        get() = view.visibility == View.VISIBLE
        set(value) {
            // False yields GONE, so the card gives up its layout space; INVISIBLE also reads as
            // false.
            view.visibility = if (value) View.VISIBLE else View.GONE
        }
}
