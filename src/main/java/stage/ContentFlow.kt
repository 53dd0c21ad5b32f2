/*
 * Turns a StateFlow of StageScreen into a flow of the template inside each screen's title text
 * layer, via ContentFlowCollector.
 */
package stage

import app.model.PostProcessing
import app.stage.StageScreen
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContentFlow(
    private val upstream: StateFlow<StageScreen>
) : Flow<PostProcessing?> {

    override suspend fun collect(collector: FlowCollector<PostProcessing?>) {
        upstream.collect(ContentFlowCollector<StageScreen>(collector))
    }
}
