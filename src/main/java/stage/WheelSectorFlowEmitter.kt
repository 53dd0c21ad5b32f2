/*
 * Emits the fixed sector for true and null for false, one value downstream for each upstream
 * value.
 */
package stage

import app.stage.PlayerState
import kotlinx.coroutines.flow.FlowCollector

class WheelSectorFlowEmitter(
    private val collector: FlowCollector<PlayerState?>,
    private val sector: PlayerState,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        collector.emit(if (value) sector else null)
    }
}
