/*
 * Narrows a flow of SelectedWrapper to sector ids; each collection subscribes upstream with a
 * collector that forwards an id only when it is present and marked selected.
 */
package app.wheel

import app.model.SectorId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotNullSectorFlow(private val upstream: Flow<WheelViewModelImpl.SelectedWrapper>) : Flow<SectorId> {

    override suspend fun collect(collector: FlowCollector<SectorId>) {
        upstream.collect(NotNullSectorCollector(collector))
    }

    class NotNullSectorCollector<T>(
        private val downstream: FlowCollector<SectorId>
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            val wrapper = value as WheelViewModelImpl.SelectedWrapper
            // A null id or an unselected wrapper is dropped and nothing is emitted downstream.
            wrapper.value?.takeIf { wrapper.selected }?.let { sectorId ->
                downstream.emit(sectorId)
            }
        }
    }
}
