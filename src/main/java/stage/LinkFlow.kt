package stage

import app.stage.StageScreen
import id.n0_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link

/**
 * Emits the link of each screen's sounds, one per upstream screen.
 */
class LinkFlow(
    private val upstream: n0_2<StageScreen>
) : Flow<Link> {

    override suspend fun collect(collector: FlowCollector<Link>) {
        upstream.collect(LinkFlowCollector<StageScreen>(collector))
    }
}
