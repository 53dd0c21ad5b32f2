package stage

import app.stage.StageScreen
import id.n0_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits each screen's layout parameters; every collect subscribes to upstream anew.
 */
class CounterFlow(
    private val upstream: n0_2<StageScreen>
) : Flow<StageScreen.LayoutParams> {

    override suspend fun collect(collector: FlowCollector<StageScreen.LayoutParams>) {
        upstream.collect(CounterFlowCollector<StageScreen>(collector))
    }
}
