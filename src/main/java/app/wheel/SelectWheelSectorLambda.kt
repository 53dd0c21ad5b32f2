/*
 * Moves the selection by delta positions and emits the new sector id into sectorClicks; with index
 * 0, delta -1 and five sectors, index 4 is chosen.
 */
package app.wheel

import app.model.SectorId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class SelectWheelSectorLambda(
    private val viewModel: WheelViewModelImpl,
    private val delta: Int
) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val list = viewModel.sectorsFlow.first()
        val sectorId: SectorId? = viewModel.selectedSector.value.value
        // An empty list gives -1 here, so floorMod never gets a size of zero.
        val index = list.indexOfFirst { item -> item.value.id == sectorId }
        // An unknown current sector selects nothing; otherwise index plus delta wraps around the
        // list.
        val item = if (index < 0) null else list[Math.floorMod(index + delta, list.size)]
        if (item == null) return
        val sectorId2 = item.value.id
        viewModel.sectorClicks.emit(sectorId2)
    }
}
