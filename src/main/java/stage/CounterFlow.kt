/*
 * Turns a StateFlow of StageScreen into a flow of each screen's layout parameters via
 * CounterFlowCollector; collection suspends until cancelled.
 */
package stage

import app.stage.StageScreen
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CounterFlow(
    private val upstream: StateFlow<StageScreen>
) : Flow<StageScreen.LayoutParams> {

    override suspend fun collect(collector: FlowCollector<StageScreen.LayoutParams>) {
        upstream.collect(CounterFlowCollector<StageScreen>(collector))
    }
}
