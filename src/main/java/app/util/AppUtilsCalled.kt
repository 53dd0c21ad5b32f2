/*
 * Finds the Kodein DI container for an Android context and also holds small helpers for XML pull
 * parsing, index bounds, exception class checks and hash mixing. findDi and diOfContext walk the
 * context's wrapper chain for a DIAware context, then try the application context, and finally use
 * fallbackDiAware. When none of these gives a container, MissingDiException is thrown.
 */
package app.util

import android.content.Context
import android.content.ContextWrapper
import di.MissingDiException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object AppUtils {
    /**
     * Used only when neither the context chain nor the application context is DIAware; while it is
     * null, such a lookup throws MissingDiException.
     */
    var fallbackDiAware: DIAware? = null
    fun findDi(unwrap: Boolean, block: () -> Context): DI {
        val context: Context = block()
        try {

            return diOfContext(context, unwrap)
        } catch (e: ClassCastException) {

            return fallbackDiAware?.di ?: throw MissingDiException(context)
        }
    }

    fun diOfContext(context: Context, unwrap: Boolean): DI {

        // With unwrap set, the given context itself is skipped and the search starts at its base
        // context. A context that is not a ContextWrapper leaves current null and goes straight to
        // the application context.
        var current: Context? = if (unwrap) (context as? ContextWrapper)?.baseContext else context

        while (current != null) {
            if (current is DIAware) {
                return current.di
            }

            // Each step moves to the wrapped base context; a context that is not a ContextWrapper
            // ends the walk.
            current = if (current is ContextWrapper) current.baseContext else null
        }

        try {

            val applicationContext = context.applicationContext

            // If the application is not DIAware, this cast throws, which leads to the fallback
            // below.
            return (applicationContext as DIAware).di
        } catch (e: ClassCastException) {

            return fallbackDiAware?.di ?: throw MissingDiException(context)
        }
    }

    fun checkToIndex(toIndex: Int, size: Int) {
        // toIndex equal to size is accepted, as an exclusive end: toIndex 5 with size 5 passes,
        // while toIndex 6 throws.
        if (toIndex > size)
            throw IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").")
    }

    fun findAttributeValue(parser: XmlPullParser, name: String?): String? {
        val attributeCount = parser.getAttributeCount()
        var index = 0;
        while(index < attributeCount) {
            // The first attribute with this name is returned; null comes back when none matches.
            if (parser.getAttributeName(index) == name) {
                return parser.getAttributeValue(index)
            }
            index++;
        }
        return null
    }

    // 3 is XmlPullParser.END_TAG
    @Throws(XmlPullParserException::class)
    fun getId(parser: XmlPullParser, local: String?): Boolean {
        return parser.getEventType() == 3 && parser.getName() == local
    }

    fun isProcessCanceledException(throwable: Throwable): Boolean {
        var c: Class<*>? = throwable.javaClass
        while (c != null) {
            // Matching on the name means the exception class need not be loadable here, and the
            // superclass walk also catches its subclasses.
            if (c.getCanonicalName() == "com.intellij.openapi.progress.ProcessCanceledException") {
                return true
            }
            c = c.superclass
        }
        return false
    }

    // 2 is XmlPullParser.START_TAG
    @Throws(XmlPullParserException::class)
    fun isStartTag(parser: XmlPullParser, name: String?): Boolean {
        return parser.getEventType() == 2 && parser.getName() == name
    }
    // Murmur3-style bit mixing of a hash code
    fun smear(i: Int): Int {
        return Integer.rotateLeft(i * -862048943, 15) * 461845907
    }

}
