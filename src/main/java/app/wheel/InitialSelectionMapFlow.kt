/*
 * Each non-empty sector list from InitialSelectionListFlow becomes one item, chosen by
 * selectHighest with the scene's selection mode and forwarded downstream.
 */
package app.wheel

import app.wheel.WheelItemUi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import wheel.WheelScene
import wheel.selectHighest

/**
 * Maps the sector list to a single item using the scene's selection rule.
 */
internal class InitialSelectionMapFlow(
    private val source: InitialSelectionListFlow,
    private val viewModel: WheelViewModelImpl
) :
    Flow<WheelItemUi> {
    override suspend fun collect(collector: FlowCollector<WheelItemUi>) {
        source.collect(InitialSelectionMapCollector(collector, viewModel))
    }

    private class InitialSelectionMapCollector(
        private val downstream: FlowCollector<WheelItemUi>,
        private val viewModel: WheelViewModelImpl
    ) :
        FlowCollector<List<WheelItemUi>> {
        override suspend fun emit(value: List<WheelItemUi>) {
            // The scene is read again for each list, so the mode in force at that moment applies;
            // the cast fails if the first value is not a WheelScene.
            val scene = viewModel.scope2.first() as WheelScene
            val countable = value.selectHighest(scene.config.selection.mode)
            downstream.emit(countable)
        }
    }
}
