/*
 * Limits how often a flow emits, in one of two modes chosen by leading. One mode delegates to
 * ThrottledSender, and the other drops values that arrive inside the interval.
 */
package app.flow3

import android.os.SystemClock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow

fun <T> Flow<T>.throttle(intervalMillis: Long, leading: Boolean): Flow<T> {
    return if (leading) {
        // Each collection gets its own ThrottledSender, so collectors never share timing state.
        channelFlow {
            val sender = ThrottledSender(this, intervalMillis)
            this@throttle.collect { sender.sendThrottled(it) }
        }
    } else {
        flow {
            // Starting at zero lets the first value pass unless elapsedRealtime is still below
            // intervalMillis.
            var lastEmitTime = 0L
            this@throttle.collect { value ->
                val now = SystemClock.elapsedRealtime()
                // Values arriving within the interval are dropped
                if (lastEmitTime + intervalMillis > now) {
                    return@collect
                }
                lastEmitTime = now
                emit(value)
            }
        }
    }
}
