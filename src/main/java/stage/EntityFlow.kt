/*
 * Adapts an event flow of sector ids into scroll events; each collect subscribes upstream afresh,
 * with an EntityCollector wrapping the downstream collector.
 */
package stage

import app.flow.EventFlow
import app.model.SectorId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns requested sector ids into scroll events.
 * */
class EntityFlow(private val upstream: EventFlow<SectorId>) : Flow<StageScrollEvent> {
    override suspend fun collect(collector: FlowCollector<StageScrollEvent>) {
        upstream.collect(EntityCollector(collector))
    }
}
