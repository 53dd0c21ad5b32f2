/*
 * For each item list, awaits the view model's stage screen and emits the one item selectHighest
 * picks under that screen's initial selection mode.
 */
package stage

import app.flow3.awaitValue
import app.stage.StageScreen
import kotlinx.coroutines.flow.FlowCollector
import wheel.selectHighest

class SelectionMapCollector(private val downstream: FlowCollector<StageItemUi>, private val viewModel: StageViewModelImpl) : FlowCollector<List<StageItemUi>> {
    override suspend fun emit(value: List<StageItemUi>) {
        val screen = viewModel.stageScope.awaitValue() as StageScreen
        downstream.emit(value.selectHighest(screen.layout.initialItemSelectionMode))
    }

}
