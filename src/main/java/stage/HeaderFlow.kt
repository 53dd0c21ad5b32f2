/*
 * Turns a StateFlow of StageScreen into a flow of each screen's title text layer, null when
 * absent, via HeaderFlowCollector.
 */
package stage

import app.model.TitleTextLayer
import app.stage.StageScreen
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HeaderFlow(
    private val upstream: StateFlow<StageScreen>
) : Flow<TitleTextLayer?> {

    override suspend fun collect(collector: FlowCollector<TitleTextLayer?>) {
        upstream.collect(HeaderFlowCollector<StageScreen>(collector))
    }
}
