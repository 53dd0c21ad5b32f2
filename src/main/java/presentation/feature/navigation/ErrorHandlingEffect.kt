/*
 * Runs a suspending block and turns any error it throws into the result of failIO's effect, after
 * logging it under the navigation tag.
 */
package presentation.feature.navigation

import app.io.failIO
import app.io.throwIfFatal
import timber.log.Timber

class ErrorHandlingEffect<T>(public val block: suspend () -> T) : suspend () -> T {
    public override suspend fun invoke(): T {
        try {
            return block.invoke()
        } catch (e: Throwable) {
            // This runs before any logging, so an error that throwIfFatal rethrows skips both the
            // log line and failIO.
            throwIfFatal(e)
            e.printStackTrace()
            // Every caught error gets the navigation log line and reaches failIO.
            val message = "[VM] Failed to get the model " + e + ", aborting!"
            Timber.tag("NAVIGATION").e(message)
            return failIO<T>(e).invoke()
        }
    }
}
