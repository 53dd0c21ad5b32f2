package app.wheel

import app.model.SectorId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Exposes only the selected sector id (null: none), unwrapping [WheelViewModelImpl.SelectedWrapper].
 */
internal class WheelSelectionFlow(private val source: Flow<WheelViewModelImpl.SelectedWrapper>) :
    Flow<SectorId?> {
    override suspend fun collect(collector: FlowCollector<SectorId?>) {
        source.collect(WheelSelectionMapCollector(collector))
    }

    /** Maps wrapped wheel selection events to [SectorId] values. */
    private class WheelSelectionMapCollector(private val downstream: FlowCollector<SectorId?>) :
        FlowCollector<WheelViewModelImpl.SelectedWrapper> {
        /**
         * Only value is forwarded and other wrapper fields are dropped; each wrapper yields one
         * emission, so repeated ids are not deduplicated.
         */
        override suspend fun emit(value: WheelViewModelImpl.SelectedWrapper) {
            downstream.emit(value.value)
        }
    }
}
