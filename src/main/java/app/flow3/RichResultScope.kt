package app.flow3

import app.io.asEffect
import app.model.Result
import arrow.core.Either
import kotlinx.coroutines.channels.ProducerScope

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
}
