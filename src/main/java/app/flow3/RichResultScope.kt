package app.flow3

import app.io.asEffect
import app.model.Result
import arrow.core.Either
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow

class RichResultScope<R>(val producer: ProducerScope<Result<R>>) {
    var lastValue: Float = 0.0f

    /**
     * Never returns. The failure is sent first and then the producing block is ended.
     */
    suspend fun sendError(e: Throwable): Nothing {
        sendTerminal(Result.Failure(e))
    }

    /**
     * A null value means no progress report, so nothing is sent and lastValue stays unchanged.
     */
    suspend fun sendValue(f: Float?) {
        if (f != null) {
            this.lastValue = f
            this.producer.safeSend(Result.Loading(f))
        }
    }

    suspend fun sendTerminal(r: Result.Failure<R>): Nothing {
        this.producer.safeSend(r)
        // Ends the producing block once the failure has been sent
        throw AbortException()
    }

    suspend fun <T> unboxResult(block: suspend () -> T, threshold: Float?): T {
        return unboxEither(asEffect(block).invoke(), threshold)
    }

    /**
     * Right reports threshold as progress and returns the value. Left sends the failure and ends
     * the producer.
     */
    suspend fun <T> unboxEither(i: Either<Throwable, T>, threshold: Float?): T {
        return when (i) {
            is Either.Right -> {
                sendValue(threshold);
                i.value
            }
            is Either.Left -> {
                sendError(i.value)
            }
        }
    }

    /**
     * Collects a progress flow as one step of this result: its progress (0..1) is reported scaled
     * by [weight] from the progress reached so far, a failure ends the producer, and the value of
     * its last Success is returned.
     */
    suspend fun <T> track(flow: Flow<Result<T>>, weight: Float): T {
        val start = lastValue
        var done = false
        var value: T? = null
        flow.collect { item ->
            when (item) {
                is Result.Loading -> sendValue(item.progress?.let { start + it * weight })
                is Result.Success -> { done = true; value = item.data }
                is Result.Failure -> sendError(item.exception)
            }
        }
        if (!done) sendError(IllegalStateException("The flow ended without a result"))
        sendValue(start + weight)
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
}
