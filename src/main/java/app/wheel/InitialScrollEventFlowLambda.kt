/*
 * Emits one scroll event: for an already selected sector with a non-empty key it is emitted with
 * false; otherwise the item picked from the first non-empty sector list is emitted with true.
 */
package app.wheel

import app.wheel.WheelItemUi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class InitialScrollEventFlowLambda(private val viewModel: WheelViewModelImpl) :
    suspend (FlowCollector<WheelScrollEvent>) -> Unit {
    override suspend fun invoke(arg: FlowCollector<WheelScrollEvent>) {
        val sectorId = viewModel.selectedSectorState.sectorId
        if (sectorId.key.isNotEmpty()) {
            arg.emit(WheelScrollEvent(sectorId, false))
            return
        }
        val listFlow =
            InitialSelectionMapFlow(InitialSelectionListFlow(viewModel.sectorsFlow), viewModel)
        val effect = listFlow.first()
        arg.emit(WheelScrollEvent(effect.value.id, true))
    }
}
