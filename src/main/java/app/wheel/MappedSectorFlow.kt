/*
 * Adapts an EventFlow of sector ids into a Flow of WheelScrollEvent; each collection subscribes
 * upstream with a collector that wraps every id in an event.
 */
package app.wheel

import app.flow.EventFlow
import app.model.SectorId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedSectorFlow(private val upstream: EventFlow<SectorId>) : Flow<WheelScrollEvent> {

    override suspend fun collect(collector: FlowCollector<WheelScrollEvent>) {
        upstream.collect(MappedSectorCollector(collector))
    }

    class MappedSectorCollector<T>(
        private val downstream: FlowCollector<WheelScrollEvent>
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val sectorId = value as SectorId
            // Events built here always carry false as the second argument.
            downstream.emit(WheelScrollEvent(sectorId, false))
        }
    }
}
