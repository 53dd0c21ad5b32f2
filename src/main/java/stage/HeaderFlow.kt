package stage

import app.model.TitleTextLayer
import app.stage.StageScreen
import id.n0_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits each screen's title text layer, or null for screens without one.
 */
class HeaderFlow(
    private val upstream: n0_2<StageScreen>
) : Flow<TitleTextLayer?> {

    override suspend fun collect(collector: FlowCollector<TitleTextLayer?>) {
        upstream.collect(HeaderFlowCollector<StageScreen>(collector))
    }
}
