/*
 * Turns a list of results, some ready and some backed by flows, into a stream of complete value
 * lists. Two pieces of shared state drive it: a counter of entries still missing and an array
 * holding the latest value at each index. Nothing is emitted until the counter reaches zero, and
 * after that each new value emits a fresh snapshot of the array.
 */
package app.navigation

import android.os.Bundle
import app.model.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

class IceFoldAsListFlow<T>(private val sources: List<Result2<T>>) {
    /**
     * Receives the Unit signals and emits a list copy of the shared array downstream after
     * rechecking that no entry is still missing.
     */
    class FoldResultEmitter<T>(
        private val integer: java.util.concurrent.atomic.AtomicInteger,
        private val downstream: FlowCollector<List<T?>>,
        private val values: Array<Any?>
    ) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            if (integer.get() == 0) {
                downstream.emit(values.toList() as List<T?>)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun collectInto(collector: FlowCollector<List<T?>>) {
        val size = sources.size
        // Example: with three sources and one of them Resolved, the first pass drops this to 2;
        // the first values from the two Deferred sources then take it to 1 and then 0.
        val atomicInteger = java.util.concurrent.atomic.AtomicInteger(size)
        val values = arrayOfNulls<Any>(size)

        // Initial pass to see what we have
        for (i in 0 until size) {
            val result = sources[i]
            var resolvedValue: Any? = null
            if (result is Result2.Resolved) {
                atomicInteger.decrementAndGet()
                resolvedValue = result.value
            }
            values[i] = resolvedValue
        }

        // Everything was already resolved
        if (atomicInteger.get() == 0) {
            @Suppress("UNCHECKED_CAST")
            collector.emit(values.toList() as List<T?>)
            return
        }

        // Collect every pending flow and signal once each element has a value
        channelFlow<Unit> {
            sources.forEachIndexed { i, source ->
                if (source !is Result2.Deferred) {
                    val element = values[i]
                    require(element == null || element is Bundle) { "List element must already have been initialized!" }
                } else {
                    // Unconfined starts each collector in the current thread. Only a flow's first
                    // value decrements the counter; its later values just overwrite that slot and
                    // signal again.
                    launch(Dispatchers.Unconfined) {
                        var isFirst = true
                        source.value.collect { value ->
                            values[i] = value
                            if (isFirst) {
                                isFirst = false
                                atomicInteger.getAndAdd(-1)
                            }
                            if (atomicInteger.get() == 0) {
                                this@channelFlow.send(Unit)
                            }
                        }
                    }
                }
            }
            // The channel stays open until cancellation, so once any Deferred entry exists,
            // collectInto does not return on its own.
            awaitClose()
        }.collect(FoldResultEmitter(atomicInteger, collector, values))
    }
}
