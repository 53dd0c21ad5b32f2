package app.wheel

import app.flow3.safeSend
import app.model.Result2
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import wheel.WheelSector

/**
 * Folds resolved values and value flows into one list flow. The list is emitted once every
 * slot has a value, and again on each later emission of a flow slot.
 */
class FlowFoldAsList(private val flows: List<Result2<out Any?>>) {

    suspend fun invoke(collector: FlowCollector<List<Any?>>) {
        // Counts slots still without a value. For example, one resolved and two flow slots go from
        // 3 to 2 here.
        val remaining = AtomicInteger(flows.size)
        val slots = Array(flows.size) { i ->
            when (val current = flows[i]) {
                is Result2.Resolved -> {
                    val m = remaining
                    m.decrementAndGet()
                    current.value as Any?
                }
                is Result2.Deferred<*> -> null as Any?
            }
        }
        // Every input was already resolved.
        if (remaining.get() == 0) {
            // An empty input also lands here and emits one empty list.
            collector.emit(slots.asList())
            return
        }
        callbackFlow<Unit> {
            for ((i, current) in flows.withIndex()) {
                @Suppress("UNCHECKED_CAST")
                when (current) {
                    is Result2.Resolved -> {
                        val slot = slots[i]
                        // A resolved value that is neither null nor a WheelSector fails with
                        // IllegalArgumentException.
                        require(slot == null || slot is WheelSector) { "List element must already have been initialized!" }
                    }
                    is Result2.Deferred<*> -> {
                        val flow = current.value as Flow<Any?>
                        val i = i
                        // One collector per flow slot, running in the callbackFlow scope and
                        // cancelled along with it.
                        launch(Dispatchers.Unconfined) {
                            // A flow slot counts as resolved on its first value only.
                            var first = true
                            flow.collect { value ->
                                slots[i] = value
                                if (first) {
                                    first = false
                                    remaining.getAndAdd(-1)
                                }
                                // Only a signal is sent; the list is read from slots when the
                                // signal is collected.
                                if (remaining.get() == 0) safeSend(Unit)
                            }
                        }
                    }
                }
            }
            // Keeps the flow open after the inner flows finish, so this only returns on
            // cancellation.
            awaitClose()
        }.collect { if (remaining.get() == 0) collector.emit(slots.asList()) }
    }
}
