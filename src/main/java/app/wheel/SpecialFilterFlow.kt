/*
 * Wraps the source so that each item passes through a collector that forwards it downstream or
 * drops it based on the view model's selection state.
 */
package app.wheel

import app.wheel.WheelItemUi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Re-emits wheel items only while the current selection is flagged and its id matches the item's id.
 */
internal class SpecialFilterFlow(
    private val source: Flow<WheelItemUi?>,
    private val viewModel: WheelViewModelImpl
) :
    Flow<WheelItemUi?> {
    override suspend fun collect(collector: FlowCollector<WheelItemUi?>) {
        source.collect(SpecialFilterCollector(collector, viewModel))
    }

    private class SpecialFilterCollector(
        private val downstream: FlowCollector<WheelItemUi?>,
        private val viewModel: WheelViewModelImpl
    ) :
        FlowCollector<WheelItemUi?> {
        override suspend fun emit(value: WheelItemUi?) {
            // The selection is read again for each item rather than captured once, so changes
            // between emissions take effect.
            val selected = viewModel.selectedSector.getValueOrNull()
            val id = value?.id
            // A null item passes only when the selected value is also null, because its id is then
            // null; when getValueOrNull returns null, nothing passes.
            if (selected != null && selected.selected && selected.value == id) {
                downstream.emit(value)
            }
        }
    }
}
