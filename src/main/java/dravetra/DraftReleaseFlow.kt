/*
 * A cold Flow that, on each collection, collects the Boolean draft setting and relays every value
 * through a DraftReleaseFlowCollector over the fixed release list.
 */
package dravetra

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.ContentEntry

class DraftReleaseFlow(
    private val source: Flow<Boolean>,
    private val releases: List<ContentEntry>
) : Flow<List<ContentEntry>> {

    override suspend fun collect(collector: FlowCollector<List<ContentEntry>>) {
        source.collect(DraftReleaseFlowCollector(collector, releases))
    }
}
