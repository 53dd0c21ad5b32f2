/*
 * Renders a throwable's stack trace as text, and logs messages through Timber tagged with the
 * LogCategory's name.
 */
package app.flow3

import timber.log.Timber
import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.stackTraceToString(): String = StringWriter().apply {
    val printWriter = PrintWriter(this)
    this@stackTraceToString.printStackTrace(printWriter)
    // Flushing pushes any buffered PrintWriter output into the StringWriter before toString reads
    // it.
    printWriter.flush()
}.toString()

fun LogCategory.i(message: String) {
    val tag = this.name
    Timber.tag(tag).i(message)
}

/** Logs [message] at info level under [category]'s tag. */
fun logInfo(category: LogCategory, message: String) = category.i(message)

fun LogCategory.d(message: String) {
    val tag = this.name
    Timber.tag(tag).d(message)
}
