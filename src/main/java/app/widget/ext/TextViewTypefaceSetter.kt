/*
 * Applies each typeface it is given, null included, to the wrapped TextView.
 */
package app.widget.ext

import android.graphics.Typeface
import android.widget.TextView

internal class TextViewTypefaceSetter(
    private val textView: TextView
) : ((Typeface?) -> Unit) {
    override fun invoke(typeface: Typeface?) {
        textView.typeface = typeface
    }
}
