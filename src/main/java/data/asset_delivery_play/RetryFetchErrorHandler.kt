/*
 * Runs a block and, if it throws, recovers with a fallback chosen by the exception type.
 */
package data.asset_delivery_play

import android.app.Activity
import app.io.failIO
import app.io.throwIfFatal
import kotlinx.coroutines.Dispatchers
import presentation.exception.EvleZoConfirmationException

internal class RetryFetchErrorHandler(
        private val block: suspend () -> Unit,
        private val assetManager: AssetManagerImpl,
        private val activity: Activity
) {
    suspend operator fun invoke(): Unit =
            try {
                block()
            } catch (t: Throwable) {
                throwIfFatal(t)
                // A confirmation exception leads to a RetryFetchEffect on the Main dispatcher that
                // receives the activity; any other throwable is handed to failIO.
                val fallback: suspend () -> Unit = when (t) {
                    is EvleZoConfirmationException -> RetryFetchEffect(
                            context = Dispatchers.Main,
                            assetManager = assetManager,
                            t = t,
                            activity = activity
                    ).mapToFlow()
                    else -> failIO(t)
                }
                // The fallback runs inside the catch, so its own exceptions propagate to the
                // caller.
                fallback()
            }
}
