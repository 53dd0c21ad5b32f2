package dravetra

import kotlinx.coroutines.flow.FlowCollector
import app.model.ContentEntry

class DraftReleaseFlowCollector(
    private val collector: FlowCollector<List<ContentEntry>>,
    private val releases: List<ContentEntry>
) : FlowCollector<Boolean> {

    /**
     * true keeps drafts, while false drops drafts (a release that is not public, busy false, as
     * ReleaseProperties reads "isDraft"). Order is preserved either way.
     */
    override suspend fun emit(value: Boolean) {
        collector.emit(
            if (value) releases else releases.filter { it.busy }
        )
    }
}
