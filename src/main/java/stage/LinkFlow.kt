package stage

import app.stage.StageScreen
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link

/**
 * Emits the music link of each screen's sounds (null: no music), one per upstream screen.
 */
class LinkFlow(
    private val upstream: StateFlow<StageScreen>
) : Flow<Link?> {

    override suspend fun collect(collector: FlowCollector<Link?>) {
        upstream.collect(LinkFlowCollector<StageScreen>(collector))
    }
}
