/*
 * Finds the sector whose value id equals the current wheel link and passes it to the view model's
 * click handler, or returns when none matches.
 */
package stage

import kotlinx.coroutines.flow.first

class ClickWheelSectorAction(
    private val viewModel: StageViewModelImpl
) {
    suspend operator fun invoke() {
        val sectors = viewModel.wheelSectorsFlow.first()
        val selectedId = viewModel.wheelEffectLinkFlow.value
        val index = sectors.indexOfFirst { it.value.id == selectedId }
        val sector = (if (index < 0) null else sectors[Math.floorMod(index, sectors.size)]) ?: return
        viewModel.onClickWheelSector(sector)
    }
}
