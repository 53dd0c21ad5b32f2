package app.io

import java.util.concurrent.TimeoutException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Wraps [block] into a block that runs it within [timeMillis] milliseconds.
 *
 * The returned block throws [TimeoutException] if timing out.
 */
fun <T> timeout(timeMillis: Long, block: suspend () -> T): suspend () -> T = {
    try {
        withTimeout(timeMillis) { block() }
    } catch (e: TimeoutCancellationException) {
        // TimeoutCancellationException is a CancellationException, so it is rethrown as
        // TimeoutException to surface as an ordinary failure.
        throw TimeoutException()
    }
}
