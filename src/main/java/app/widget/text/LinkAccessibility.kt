package app.widget.text

import android.text.method.LinkMovementMethod
import android.widget.TextView

/** Lets a screen reader move to the links of the text and open them. */
fun TextView.makeLinksAccessible() {
    movementMethod = LinkMovementMethod.getInstance()
}
