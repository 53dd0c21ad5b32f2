/*
 * Reads and writes an image view's visibility as a Boolean.
 */
package app.talmeno.editplaylists

import android.view.View
import android.widget.ImageView

class VisibilityReference(private val view: ImageView) {
    /**
     * True only for VISIBLE, so INVISIBLE and GONE both read as false.
     */
    fun get(): Boolean = view.visibility == View.VISIBLE

    fun set(value: Boolean) {
        // False maps to GONE, so the hidden view also gives up its layout space.
        view.visibility = if (value) View.VISIBLE else View.GONE
    }
}
