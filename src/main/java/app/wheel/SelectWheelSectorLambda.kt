package app.wheel

import androidx.lifecycle.l0_2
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
        val sectorId: SectorId = viewModel.curSectorState.flow.value
        val index = list.indexOfFirst { item -> item.value.id == sectorId }
        // An unknown current sector selects nothing; otherwise index plus delta goes through
        // l0_2.d with the list size.
        val item = if (index < 0) null else list[l0_2.d(index + delta, list.size)]
        if (item == null) return
        val sectorId2 = item.value.id
        // The new sector is recorded as a sector click.
        viewModel.sectorClicks.set(sectorId2)
    }
}
