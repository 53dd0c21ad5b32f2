package app.font

import android.graphics.Typeface
import link.Link

/**
 * Returning a suspend function lets callers defer the actual load until they invoke it.
 */
interface TypefaceLoader {
    // returns a suspending loader for the typeface behind the link
    fun loadTypeface(link: Link): suspend () -> Typeface
}
