/*
 * Maps each upstream WheelScene to its accessOptions and emits the result downstream, one value
 * per scene in upstream order, and emits null for a scene that has none.
 */
package app.wheel

import app.model.AccessOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import wheel.WheelScene

class BlockFlow(
    private val upstream: Flow<WheelScene>,
) : Flow<AccessOptions?> {
    override suspend fun collect(collector: FlowCollector<AccessOptions?>) {
        // Every collect call wraps the downstream collector anew and collects upstream again, so
        // each collector gets its own pass.
        val blockCollector = BlockCollector(collector)
        upstream.collect(blockCollector)
    }

    private class BlockCollector(
        private val collector: FlowCollector<AccessOptions?>,
    ) : FlowCollector<WheelScene> {
        override suspend fun emit(value: WheelScene) {
            collector.emit(value.accessOptions)
        }
    }
}
