/*
 * Implements Logger by passing each message and its level to one shared check, which prints to
 * standard output only levels ordered at or above INFO in Logger.Level.
 */
package log.console

import log.Logger

class ConsoleLogger : Logger {
    override fun debug(message: String) = logIfEnabled(Logger.Level.DEBUG, message)

    override fun error(message: String) = logIfEnabled(Logger.Level.ERROR, message)

    override fun info(message: String) = logIfEnabled(Logger.Level.INFO, message)

    override fun warn(message: String) = logIfEnabled(Logger.Level.WARN, message)

    companion object {
        /** Prints the message only if its level is INFO or higher. */
        fun logIfEnabled(
            level: Logger.Level,
            msg: String,
        ) {
            if (Logger.Level.INFO <= level) println(msg)
        }
    }
}
