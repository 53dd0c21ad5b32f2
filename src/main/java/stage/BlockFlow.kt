/*
 * Turns a StateFlow of StageScreen into a flow of each screen's access options via
 * BlockFlowCollector; collection suspends until cancelled.
 */
package stage

import app.model.AccessOptions
import app.stage.StageScreen
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BlockFlow(
    private val upstream: StateFlow<StageScreen>
) : Flow<AccessOptions?> {

    override suspend fun collect(collector: FlowCollector<AccessOptions?>) {
        upstream.collect(BlockFlowCollector<StageScreen>(collector))
    }
}
