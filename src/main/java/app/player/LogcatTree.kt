/*
 * Sends Timber logs to Logcat, dropping VERBOSE and DEBUG and sending ASSERT through Log.wtf;
 * messages under 4000 chars go out whole, and longer ones go out in pieces.
 */
package app.player

import timber.log.Timber
import android.util.Log
import kotlin.math.min

class LogcatTree : Timber.Tree() {
    override fun isLoggable(tag: String?, priority: Int) = priority != Log.VERBOSE && priority != Log.DEBUG

    // Long messages are split at newlines into chunks of at most 4000 chars
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (isLoggable(tag, priority)) {
            val length = message.length
            if (length < 4000) {
                logWtfOrPrintln(priority, tag, message)
            } else {
                var start = 0
                while (start < length) {
                    var indexOfNewline = message.indexOf('\n', start)
                    if (indexOfNewline == -1) indexOfNewline = length

                    // Example: a 9000-char line starting at 0 logs [0,4000), [4000,8000) and
                    // [8000,9000); an empty line between two newlines still logs one empty part.
                    do {
                        val end = min(indexOfNewline, start + 4000)
                        val part = message.substring(start, end)
                        logWtfOrPrintln(priority, tag, part)
                        start = end
                    } while (start < indexOfNewline)
                    // Skips the newline so it is never logged; after the last line this moves
                    // start past length, ending the loop.
                    start++
                }
            }
        }
    }

    private fun logWtfOrPrintln(
        priority: Int,
        tag: String?,
        message: String,
    ) = if (priority == Log.ASSERT)
        Log.wtf(tag, message)
    else Log.println(priority, tag, message)
}
