/*
 * Combines several list flows into one flow of lists, in input order. One coroutine per input
 * stores its latest value in a shared slot under a mutex and then sends a signal. On each signal
 * the combiner emits a snapshot only once every slot holds a value since the last emission, then
 * clears the flags.
 */
package app.search.suggest

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal fun <T> zipLatestAsArray(flows: List<Flow<List<T>>>): Flow<List<List<T>>> = flow {
    val _mutex = Mutex()
    val _present = BooleanArray(flows.size)
    val _values = arrayOfNulls<List<T>?>(flows.size)
    val _hinted = channelFlow {
        flows.forEachIndexed { index, flow ->
            launch {
                flow.collect {
                    _mutex.withLock {
                        _present[index] = true
                        _values[index] = it
                    }
                    send(Unit)
                }
            }
        }
        // Keeps the producer open until the collector is cancelled, so the combined flow does not
        // finish on its own.
        awaitClose()
    }
    _hinted.collect(ZipLatestCombiner(_mutex, this, _present, _values))
}

private class ZipLatestCombiner<T>(
    private val _mutex: Mutex,
    private val downstream: FlowCollector<List<List<T>>>,
    private val _present: BooleanArray,
    private val _values: Array<List<T>?>
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        emitCombinedIfReady()
    }

    private suspend fun emitCombinedIfReady() {
        val combined = _mutex.withLock {
            if (_present.all { it }) {
                val values = _values.map { it!! }
                // Clearing the flags means the next output waits until every input has emitted
                // again.
                _present.fill(false)
                values
            } else {
                null
            }
        }
        if (combined != null) {
            downstream.emit(combined)
        }
    }
}
