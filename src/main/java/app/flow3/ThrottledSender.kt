/*
 * Sends values to a producer at most once per interval. A value outside the interval goes out at
 * once. Values inside it overwrite one pending slot, which a delayed job sends when the interval
 * ends.
 */
package app.flow3

import android.os.SystemClock
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ThrottledSender<T>(val producer: ProducerScope<T>, val intervalMillis: Long) {
    /**
     * The sentinel marks an empty slot, so a pending null value can still be told apart.
     */
    var pendingValue: Any? = SentinelHolder.sentinel
    var lastEmitTime = 0L
    var job: Job? = null

    suspend fun sendThrottled(value: T) {
        val now = SystemClock.elapsedRealtime()
        // Example: with an interval of 1000 and a last emit at 5000, a call at 5300 waits 700 ms.
        val delayTime = lastEmitTime + intervalMillis - now
        if (delayTime > 0) {
            // Inside the interval: keep the latest value and send it once the interval has passed
            pendingValue = value
            // Only one delayed job exists at a time, and later values just replace pendingValue.
            if (job == null || !job!!.isActive) {
                job = producer.launch {
                    delay(delayTime)
                    val pending = pendingValue
                    if (pending !== SentinelHolder.sentinel) {
                        @Suppress("UNCHECKED_CAST")
                        sendThrottled(pending as T)
                    }
                }
            }
        } else {
            lastEmitTime = SystemClock.elapsedRealtime()
            pendingValue = SentinelHolder.sentinel
            // Cancels a waiting job whose value is now superseded. It skips this when the call
            // runs inside that job, so the job does not cancel its own send.
            if (job !== currentCoroutineContext()[Job]) job?.cancel()
            producer.safeSend(value)
        }
    }
}
