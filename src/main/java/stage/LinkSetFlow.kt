/*
 * Turns a StateFlow of StageScreen into a flow of the distinct links found in each screen's items,
 * via LinkSetFlowCollector, which also receives the view model.
 */
package stage

import app.stage.StageScreen
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link

class LinkSetFlow(
    private val upstream: StateFlow<StageScreen>,
    private val viewModel: StageViewModelImpl,
) : Flow<List<Link>> {

    override suspend fun collect(collector: FlowCollector<List<Link>>) {
        upstream.collect(LinkSetFlowCollector<StageScreen>(collector, viewModel))
    }
}
