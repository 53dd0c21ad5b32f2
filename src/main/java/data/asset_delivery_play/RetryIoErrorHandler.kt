/*
 * Runs a block and, when it throws, retries through a RetryFetchErrorHandler.
 */
package data.asset_delivery_play

import android.app.Activity
import app.io.throwIfFatal
import helpers.attempt

internal class RetryIoErrorHandler(
        private val block: suspend () -> Unit,
        private val assetManager: AssetManagerImpl,
        private val activity: Activity
) {
    suspend operator fun invoke(): Unit =
            try {
                block()
            } catch (t: Throwable) {
                throwIfFatal(t)
                // The retry passes a fresh pack fetch and a RetryFetchCoroutine to attempt, whose
                // second lambda receives the AssetPackStates. Confirmation failures from that
                // retry then reach the Main-dispatcher effect.
                RetryFetchErrorHandler(
                        attempt(
                                { FetchAssetPacksCoroutine(assetManager)() },
                                { RetryFetchCoroutine(assetManager)(it) }
                        ),
                        assetManager,
                        activity
                )()
            }
}
