/*
 * Turns a list of resolved and deferred player states into a flow of the full list. Resolved
 * entries fill their slots at once, and deferred ones are collected concurrently. A list is
 * emitted only when no slot is still waiting for a value. The counter and the results array are
 * shared with the producer, the child jobs and the emitter.
 */
package stage

import app.model.Result2
import app.stage.PlayerState
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import java.util.concurrent.atomic.AtomicInteger

class IceFoldAsListFlow(private val items: List<Result2<PlayerState>>) {

    // Emits the whole list once every deferred item has produced a value, then again on each update.
    fun asFlow() = flow {
        // Counts the slots still waiting for a first value. It starts at the list size and drops
        // by one for each resolved item.
        val remaining = AtomicInteger(items.size)
        val results = Array<PlayerState?>(items.size) { index ->
            when (val item = items[index]) {
                is Result2.Deferred<PlayerState> -> null
                is Result2.Resolved<PlayerState> -> {
                    remaining.addAndGet(-1)
                    item.value
                }
            }
        }

        // With no deferred items, for example three resolved entries, the count is zero here. The
        // list is then emitted once, and no collection is started.
        if (remaining.get() == 0) {
            emit(results.toList())
            return@flow
        }


        channelFlow<Unit> {
            IceFoldProducer(
                items = items,
                results = results,
                remaining = remaining,
            ).run(this)
        }.collect(
            IceFoldEmitter(
                collector = this,
                remaining = remaining,
                results = results,
            )
        )
    }
}
