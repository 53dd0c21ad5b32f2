package app.flow

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Turns callback-based producers into structured [Flow]s honoring
 * cancellation and resource cleanup.
 *
 * This "bridges" an observer lifecycle (subscribe → callbacks → unsubscribe) with a Flow's
 * emit loop. The [onStart] lambda should begin producing values and publish them via the
 * provided channel. The loop consumes from the channel and re-emits to the Flow collector.
 *
 * Cleanup guarantees:
 * - Whether [onStart] throws, emission completes, fails or is cancelled, [onStop] is called
 *   and the channel is closed.
 *
 * Structured concurrency:
 * - Values are emitted on the collector's coroutine; cancellation propagates.
 *
 * @param onStart Starts/subscribes producing and forwards values into the provided channel.
 * @param onStop Stops/unsubscribes producing. Always invoked at end (success, error, or cancellation).
 */
internal fun flowWithLifecycle(
    onStart: (SendChannel<Any?>) -> Unit,
    onStop: (SendChannel<Any?>) -> Unit,
): Flow<Any?> = flow {
    // Conflated channel: only the latest value is kept while the collector is busy.
    val channel = Channel<Any?>(capacity = Channel.CONFLATED)
    // onStart runs inside the try, so if it throws, onStop and close still run. onStart is not a
    // suspend lambda, so it can only use non-suspending calls such as trySend.
    try {
        onStart(channel)
        // Re-emit upstream values into the flow; the channel is cancelled once consumption ends.
        channel.consumeEach { emit(it) }
    } finally {
        // Always notify the producer to stop so it can unsubscribe, then close the channel.
        onStop(channel)
        // consumeEach has already cancelled the channel by now, so this close usually has no
        // further effect.
        channel.close()
    }
}
