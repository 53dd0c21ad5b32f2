/*
 * Emits the single scroll event the stage starts with: to the stored selected sector if one
 * exists, otherwise to the first wheel item.
 */
package stage

import app.model.SectorId
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class InitialScrollEventFlow(private val stage: StageViewModelImpl) {
    suspend operator fun invoke(collector: FlowCollector<StageScrollEvent>) {
        val selectedSectorId = stage.initialStageState.selectedSectorId
        if (selectedSectorId.key.isNotEmpty()) {
            // A stored id is emitted at once with the flag false.
            collector.emit(StageScrollEvent(selectedSectorId, false))
        } else {
            // No stored sector: wait for the first wheel item and scroll to it
            val sectorItem = SelectionMapFlow(
                InitialSelectionFlow(
                    stage.wheelSectorsFlow
                ),
                stage
            ).first()
            // Reached only after first() returns from the selection flow; the id is cast to
            // SectorId, and the flag true marks this fallback path.
            collector.emit(StageScrollEvent(sectorItem.value.id as SectorId, true))
        }
    }
}
