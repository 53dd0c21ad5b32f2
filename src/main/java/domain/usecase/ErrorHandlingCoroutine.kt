/*
 * Wraps a suspend block so that a non-fatal failure becomes a logged empty-list result instead of
 * an exception. The caller gets either the block's own value or that list.
 */
package domain.usecase

import app.flow3.stackTraceToString
import app.io.throwIfFatal
import logging.Logger

class ErrorHandlingCoroutine(
    val block: suspend () -> Any?,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        try {
            return this.block.invoke()
        } catch (t: Throwable) {
            // The throwable first passes through throwIfFatal and is logged only if it returns.
            throwIfFatal(t)
            // Logs the failure and falls back to an empty list.
            Logger.tag("LocalizationOverlaySystem")
            Logger.error(t.stackTraceToString())
            return emptyList<Any?>()
        }
    }
}
