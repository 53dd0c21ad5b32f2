/*
 * Reads the current scene from scope2 via awaitValue and, when it has a sector-switch effect,
 * emits that link into selectedLinks.
 */
package app.wheel

import app.model.SectorId
import app.flow3.awaitValue
import wheel.WheelScene

internal class ClickingSoundSetupLambda(private val viewModel: WheelViewModelImpl) :
    suspend (SectorId) -> Unit {
    override suspend fun invoke(sectorId: SectorId) {
        (viewModel.scope2.awaitValue() as WheelScene?)?.effectSwitchSector?.let { link ->
            viewModel.selectedLinks.emit(link)
        }
    }
}
