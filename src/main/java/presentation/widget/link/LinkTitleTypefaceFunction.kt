/*
 * A callback that applies a given Typeface to the LinkTitleTextView it holds, usable wherever a
 * (Typeface) -> Unit is expected.
 */
package presentation.widget.link

import android.graphics.Typeface
import presentation.widget.LinkTitleTextView

internal class LinkTitleTypefaceFunction(private val receiver: LinkTitleTextView) : (Typeface) -> Unit {
    override fun invoke(typeface: Typeface) {
        receiver.setTypeface(typeface)
    }
}
