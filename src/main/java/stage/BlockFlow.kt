package stage

import app.model.AccessOptions
import app.stage.StageScreen
import id.n0_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the access options of every upstream screen, one value per screen.
 */
class BlockFlow(
    private val upstream: n0_2<StageScreen>
) : Flow<AccessOptions> {

    override suspend fun collect(collector: FlowCollector<AccessOptions>) {
        upstream.collect(BlockFlowCollector<StageScreen>(collector))
    }
}
