package app.flow

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

// Registers the channel on start and unregisters it once the flow is closed
internal fun <T> flowWithLifecycle(
    onStart: (SendChannel<T>) -> Unit,
    onStop: (SendChannel<T>) -> Unit,
): Flow<T> {
    return callbackFlow {
        try {
            onStart(this)
            // Suspends until the collector stops, and the finally block runs onStop even on
            // cancellation.
            awaitClose()
        } finally {
            onStop(this)
        }
    }
}
