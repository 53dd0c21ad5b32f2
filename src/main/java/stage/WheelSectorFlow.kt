/*
 * Maps each boolean from the upstream flow to the given sector when true and to null when false,
 * using a new emitter for each collection.
 */
package stage

import app.stage.PlayerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WheelSectorFlow(
    private val upstream: Flow<Boolean>,
    private val sector: PlayerState
) : Flow<PlayerState?> {
    override suspend fun collect(collector: FlowCollector<PlayerState?>) {
        upstream.collect(
            WheelSectorFlowEmitter(
                collector = collector,
                sector = sector,
            )
        )

    }

}
