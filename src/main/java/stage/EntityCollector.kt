/*
 * Wraps each incoming sector id in a StageScrollEvent whose flag is false, then forwards it
 * downstream.
 */
package stage

import app.model.SectorId
import kotlinx.coroutines.flow.FlowCollector

class EntityCollector(private val collector: FlowCollector<StageScrollEvent>): FlowCollector<SectorId> {
    override suspend fun emit(value: SectorId) {
        collector.emit(
            StageScrollEvent(
                    value,
                    false
                ))
    }
}
