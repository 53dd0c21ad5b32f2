/*
 * Turns a list of results, some already resolved and some backed by flows, into a flow of complete
 * lists that keep their positions. Resolved values are copied in first, and if nothing is deferred
 * the list is emitted once. Otherwise each deferred flow is collected on Dispatchers.Default into
 * a shared array, a shared counter tracks the entries that still lack a value, and a fresh
 * snapshot is emitted for each signal that arrives while the counter is zero.
 */
package domain.usecase.media

import app.channel.sendValue
import app.model.ElementMarker
import app.model.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

class FlowFoldAsList<T>(private val results: List<Result2<T>>) {
    fun asFlow(): Flow<List<T>> = flow {
        // Counts the entries that have not produced a value yet.
        val remaining = AtomicInteger(results.size)
        val values = arrayOfNulls<Any?>(results.size)

        results.forEachIndexed { i, result ->
            when (result) {
                is Result2.Resolved -> {
                    remaining.getAndDecrement()
                    values[i] = result.value
                }
                is Result2.Deferred -> Unit
            }
        }

        // An empty results list leaves the counter at zero, so one empty list is emitted.
        if (remaining.get() == 0) {
            @Suppress("UNCHECKED_CAST")
            emit(values.toList() as List<T>)
            return@flow
        }

        // Collects every deferred entry concurrently and signals each update once all entries have a value.
        channelFlow {
            results.forEachIndexed { i, result ->
                val deferred = result as? Result2.Deferred
                if (deferred == null) {
                    // A resolved slot must already hold its value or an ElementMarker.
                    require(values[i] === (result as Result2.Resolved).value || values[i] is ElementMarker) {
                        "List element must already have been initialized!"
                    }
                } else {
                    launch(Dispatchers.Default) {
                        var isFirst = true
                        deferred.flow.collect { value ->
                            values[i] = value
                            if (isFirst) {
                                isFirst = false
                                // Only a flow's first value decrements the counter, so a flow that
                                // emits three times counts once, and with two deferred entries
                                // nothing is sent until both have emitted.
                                remaining.getAndAdd(-1)
                            }
                            if (remaining.get() == 0) {
                                this@channelFlow.sendValue(Unit)
                            }
                        }
                    }
                }
            }
            // Keeps the channelFlow open after the deferred flows finish, so the outer flow does
            // not complete on its own.
            awaitClose()
        }.collect {
            if (remaining.get() == 0) {
                @Suppress("UNCHECKED_CAST")
                emit(values.toList() as List<T>)
            }
        }
    }
}
