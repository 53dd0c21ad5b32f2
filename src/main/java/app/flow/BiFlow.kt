/*
 * Turns a flow into a request channel. send publishes a value and a fresh CompletableDeferred into
 * a one-slot LiveValue buffer, then suspends until a collector completes that deferred with the
 * reply. Only one request is pending at a time. Later senders wait for it, then race under the
 * buffer's lock to publish next. A finished deferred empties the slot.
 */
package app.flow

import app.logging.logError
import arrow.core.Either
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull

class BiFlow<T, R> : Flow<BiFlowParam<T, R>> {
    private class BiFlowBuffer<T, R>(initialValue: Either<Unit, BiFlowParam<T, R>?>) :
        LiveValue<BiFlowParam<T, R>?>(initialValue) {
        override fun onInactive() {
            // When the last collector leaves, an empty slot or a still-active request is reset to
            // null, so a later collector is not handed that request; a completed one is left as it
            // is.
            if (getValueOrNull()?.deferred?.isActive != false) {
                setValue(null)
            }
        }
    }

    /**
     * Right(null) starts the buffer empty but set, so getValueOrNull returns null instead of
     * treating it as unset.
     */
    private val buffer = BiFlowBuffer<T, R>(Either.Right(null))

    override suspend fun collect(collector: FlowCollector<BiFlowParam<T, R>>) {
        // An empty buffer (no request pending) holds null, which is not handed on.
        return buffer.filterNotNull().collect(collector)
    }

    suspend fun send(value: T): R {
        while (true) {
            val current = buffer.getValueOrNull()?.deferred
            if (current != null) {
                try {
                    current.join()
                } catch (e: Exception) {
                    logError(e)
                }
            }

            val context = coroutineContext
            // Publish a new request only if no other sender replaced the awaited one meanwhile
            val deferred = synchronized(buffer) {
                // Rethrows a cancellation of this caller that the catch around join logged instead
                // of propagating.
                context.ensureActive()
                val latest = buffer.getValueOrNull()?.deferred
                // Another sender published first, so this one loops back to wait for that request.
                if (latest != null && latest !== current) {
                    null
                } else {
                    CompletableDeferred<R>().also { created ->
                        created.invokeOnCompletion {
                            synchronized(buffer) {
                                // Clears the slot only if it still holds this request, never a
                                // newer sender's.
                                if (buffer.getValueOrNull()?.deferred === created) {
                                    buffer.setValue(null)
                                }
                            }
                        }
                        buffer.setValue(BiFlowParam(created, value))
                    }
                }
            } ?: continue

            try {
                return deferred.await()
            } catch (e: Exception) {
                // Ending the deferred here lets its completion handler free the slot for waiting
                // senders.
                deferred.completeExceptionally(RuntimeException(e))
                throw e
            }
        }
    }
}
