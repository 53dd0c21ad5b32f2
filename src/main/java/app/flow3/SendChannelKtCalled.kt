package app.flow3

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.yield

// Sends the value, swallowing failures other than cancellation and yielding afterwards.
suspend fun <T> SendChannel<T>.safeSend(v: T) {
    runCatching { this@safeSend.send(v) }.onFailure {
        // Cancellation is rethrown so the caller stays cancellable. Any other failure drops v.
        if (it is CancellationException) throw it
        // The yield runs only after a failed send.
        yield()
    }
}
