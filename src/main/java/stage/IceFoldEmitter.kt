/*
 * Receives the producer channel's signals and emits a snapshot copy of the results array
 * downstream, but only when no slot is still waiting.
 */
package stage

import app.stage.PlayerState
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.atomic.AtomicInteger

internal class IceFoldEmitter(
    val collector: FlowCollector<List<PlayerState?>>,
    val remaining: AtomicInteger,
    val results: Array<PlayerState?>,
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        if (remaining.get() == 0) collector.emit(results.toList())
    }
}
