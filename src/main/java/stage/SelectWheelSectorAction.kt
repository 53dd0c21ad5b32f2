/*
 * Requests the wheel sector step places from the currently selected one, wrapping at both ends;
 * nothing is requested if the current sector isn't found.
 */
package stage

import app.flow3.awaitValue
import app.model.SectorId
import app.stage.PlayerState

class SelectWheelSectorAction(private val stageViewModel: StageViewModelImpl, private val step: Int) {
    suspend operator fun invoke() {
        val sectors = stageViewModel.wheelSectorsFlow.awaitValue() as List<StageItemUi>
        val selected = stageViewModel.wheelEffectLinkFlow.value
        val current = sectors.indexOfFirst { (it.value as PlayerState).id == selected }
        // floorMod keeps the index in range: current 0, step -1, size 5 gives 4.
        val next = if (current < 0) null else sectors[Math.floorMod(current + step, sectors.size)]
        next?.let { stageViewModel.sectorSelectionRequests.emit((it.value as PlayerState).id) }
    }
}
