/*
 * Turns a flow of optional stage items into a flow of links, filtered through
 * SectorNotNullCollector.
 */
package stage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link

class SectorNotNullFlow(private val upstream: Flow<StageItemUi?>) : Flow<Link> {
    override suspend fun collect(collector: FlowCollector<Link>) {
        upstream.collect(SectorNotNullCollector(collector))
    }

}
