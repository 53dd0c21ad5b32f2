/*
 * Emits the sector id of each wrapper whose isSelected flag is true; a wrapper without it produces
 * no emission downstream.
 */
package stage

import app.model.SectorId
import kotlinx.coroutines.flow.FlowCollector

class SelectedSectorCollector(private val downstream: FlowCollector<SectorId>) : FlowCollector<StageViewModelImpl.SelectedPreSelectedWrapper> {
    override suspend fun emit(value: StageViewModelImpl.SelectedPreSelectedWrapper) {
        value.let {
            if (it.isSelected) {
                it.value
            } else {
                null
            }
        }?.let { downstream.emit(it) }
    }

}
