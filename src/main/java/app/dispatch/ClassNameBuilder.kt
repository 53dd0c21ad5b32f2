/*
 * Appends a class's Kotlin simple name and then a suffix to the caller's builder, and returns the
 * builder's whole text.
 */
package app.dispatch

import kotlin.jvm.internal.Reflection

object ClassNameBuilder {
    fun appendClassName(c: Class<*>, builder: StringBuilder, s: String): String {
        builder.append(Reflection.getOrCreateKotlinClass(c).simpleName)
        builder.append(s)
        return builder.toString()
    }
}
