package app.grid.flow

import app.model.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

    /**
     * Merges resolved and deferred results into one list. Nothing is emitted until every slot has
     * a value, then the full list is re-emitted on each later deferred update.
     */
    class FoldAsListCollector(private val list: List<Result2<Any>>) {


    suspend fun collectTo(collector: FlowCollector<List<Any?>>) {
        // 1. Prepare structures required for collection
        val size = list.size
        // Counts slots still waiting for their first value. Only zero triggers an emit, so an
        // empty list emits an empty list at once.
        val remainingCount = AtomicInteger(size)
        val values = arrayOfNulls<Any?>(size)

        // 2. If all futures are already resolved, emit immediately and return
        for (i in 0 until size) {
            val future = list[i]
            if (future is Result2.Resolved) {
                remainingCount.decrementAndGet() // one less remaining
                values[i] = future.value         // current value
            } else {
                values[i] = null
            }
        }
        // Example: three Resolved entries take the count from 3 to 0, so the list is emitted once
        // and no collection is launched.
        if (remainingCount.get() == 0) {
            collector.emit(values.asList())
            return
        }

        // 3. Subscribe to all futures and start collection
        channelFlow {
            for (i in 0 until size) {
                val future = list[i]
                if (future is Result2.Deferred) {
                    launch(Dispatchers.Unconfined) {
                        // only the first value of each future counts towards completion
                        var initial = true
                        // Later values overwrite the slot. Once complete, each update re-emits the
                        // whole list.
                        future.value.collect { value ->
                            values[i] = value
                            if (initial) {
                                initial = false
                                // Decrementing only on the first value stops one deferred result
                                // that emits repeatedly from being counted twice.
                                remainingCount.getAndAdd(-1)
                            }
                            if (remainingCount.get() == 0) {
                                // every slot holds a value, signal the collector
                                send(Unit)
                            }
                        }
                    }
                } else {
                    // a future is already resolved, its value is already set
                    if (values[i] != null) {
                        // all good
                    } else {
                        throw IllegalArgumentException("List element must already have been initialized!")
                    }
                }
            }

            // channel must be kept open
            awaitClose()
        }.collect {
            if (remainingCount.get() == 0) {
                // emit a completed event!
                collector.emit(values.asList())
            }
        }
    }
}
