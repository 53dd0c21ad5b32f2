package queryparams

import android.net.Uri

/** Percent-decodes a part of a URL ("%20" becomes a space; "+" stays). */
object UrlDecoder {
    fun decode(part: String): String = Uri.decode(part)
}
