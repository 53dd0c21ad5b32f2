package presentation.feature.navigation

import app.io.failIO
import app.io.throwIfFatal
import delivery.EvleZoException
import loading.ModelLoadException
import logging.AppLogger

class ErrorHandlingEffect<T>(public val block: suspend () -> T) : suspend () -> T {
    public override suspend fun invoke(): T {
        try {
            return block.invoke()
        } catch (e: Throwable) {
            // Runs before printing or logging, so a throwable it rethrows skips the rest of this
            // handler.
            throwIfFatal(e)
            e.printStackTrace()
            // Only model and asset failures get the navigation log line; every caught error
            // reaches failIO.
            if (e is ModelLoadException || e is EvleZoException) {
                val message = "[VM] Failed to get the model " + e + ", aborting!"
                val logger = AppLogger.tree
                logger.tag("NAVIGATION")
                logger.error(message)
            }
            return failIO(e).invoke()
        }
    }
}
