/*
 * Maps the card's visibility to a Boolean: only VISIBLE reads as true, and set(false) uses GONE,
 * so an INVISIBLE card also reads as false.
 */
package app.grid.flow

import android.view.View
import androidx.cardview.widget.CardView

class VisibilityProperty(private val view: CardView) {
    fun get(): Boolean = view.visibility == View.VISIBLE
    fun set(value: Boolean) {
        view.visibility = if (value) View.VISIBLE else View.GONE
    }
}
