package app.content

import app.io.throwIfFatal
import kotlinx.coroutines.delay

internal class TextLibraryRetry<Result>(
    private val block: suspend () -> Result
) {
    // Runs the block, retrying up to three more times with a 50 ms pause after each failure.
    suspend fun retry(): Result {
        var attempt = 0
        while (true) {
            try {
                return block()
            } catch (throwable: Throwable) {
                throwIfFatal(throwable)
                // The pause comes before the limit check, so the final failure also waits 50 ms
                // before it is rethrown.
                delay(
                    timeMillis = 50L
                )
                // attempt counts failures already retried; the fourth failure ends the loop.
                if (attempt >= 3L) {
                    throw throwable
                }
                attempt++
            }
        }
    }
}
