package app.flow3

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration.Companion.seconds

/**
 * A factory for creating a Flow that emits the current time every second.
 */
object TimeFlowFactory {

    /**
     * Creates a cold Flow that emits the current system time in milliseconds
     * every 1 second.
     *
     * @return A Flow<Long> that emits a timestamp every second.
     */
    fun createTimeFlow(): Flow<Long> {
        // The interval is measured from the end of each emit, so a slow collector stretches the
        // gap between timestamps beyond one second.
        val emissionDelay = 1.seconds

        // Cold flow: each collector gets its own loop, which ends only when the collector is
        // cancelled at delay or emit.
        return flow {
            // This block defines the "producer" of the flow.
            // It will be launched in a coroutine once a collector calls .collect().
            while (true) {
                // Emit the current time to any collectors.
                emit(System.currentTimeMillis())

                // Suspend the coroutine for the specified delay.
                // This does not block the underlying thread.
                delay(emissionDelay)
            }
        }
    }
}
