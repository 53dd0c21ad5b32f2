package stage

import kotlinx.coroutines.flow.FlowCollector

/** Passes on only the item of the currently selected sector. */
class SpecialFilterCollector(
    private val collector: FlowCollector<StageItemUi>,
    private val stage: StageViewModelImpl
) : FlowCollector<StageItemUi> {
    override suspend fun emit(value: StageItemUi) {
        // Items are dropped when there is no selected sector state or isSelected is false.
        when (stage.selectedSectorState.getValueOrNull()?.takeIf { it.isSelected }?.value) {
            value.value.id -> collector.emit(value)
            else -> Unit
        }
    }
}
