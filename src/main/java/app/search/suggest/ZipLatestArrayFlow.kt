package app.search.suggest

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Combines multiple flows and emits a list of their latest values once every flow
 * has emitted since the previous list.
 */
class ZipLatestArrayFlow<T>(
    private val flows: List<Flow<T?>>
) : Flow<MutableList<T>> {

    override suspend fun collect(collector: FlowCollector<MutableList<T>>) {
        val hasEmitted = BooleanArray(flows.size)
        val lastValues = arrayOfNulls<Any>(flows.size)
        val mutex = Mutex()

        // Create a channel to coordinate emissions
        channelFlow {
            flows.forEachIndexed { index, flow ->
                launch {
                    flow.collect { value ->
                        mutex.withLock {
                            // Stored under the lock before the signal is sent, so the collector
                            // always sees the value it was notified about.
                            hasEmitted[index] = true
                            lastValues[index] = value
                        }
                        send(Unit) // Notify that something changed
                    }
                }
            }
            // Suspends until the channel closes, keeping the launched collectors running.
            awaitClose()
        }.collect { _ ->
            val result = mutex.withLock {
                // Only emit if all flows have emitted at least once
                if (hasEmitted.all { it }) {
                    @Suppress("UNCHECKED_CAST")
                    val values = lastValues.map { it as T? }.toMutableList()
                    // Only the flags reset and the stored values stay. A flow that emits twice
                    // before the others keeps just its newest value.
                    hasEmitted.fill(false) // Reset for next round
                    values
                } else {
                    null
                }
            }
            if (result != null) {
                @Suppress("UNCHECKED_CAST")
                collector.emit(result as MutableList<T>)
            }
        }
    }
}
