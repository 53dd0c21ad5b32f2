package app.flow3

import app.logging.Logger
import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.stackTraceToString(): String = StringWriter().apply {
    val printWriter = PrintWriter(this)
    this@stackTraceToString.printStackTrace(printWriter)
    // The flush pushes PrintWriter output into the StringWriter before toString reads it.
    printWriter.flush()
}.toString()

fun LogCategory.i(message: String) {
    val tag = this.name
    // The tag is set again before every single log call.
    Logger.tag(tag)
    Logger.info(message)
}

fun LogCategory.d(message: String) {
    val tag = this.name
    Logger.tag(tag)
    Logger.debug(message)
}
