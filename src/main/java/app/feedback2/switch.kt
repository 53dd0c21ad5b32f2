package app.feedback2

import app.model.PostProcessing
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import presentation.feature.settings2.MenuItem

fun preferenceItemSwitch(
    category: String,
    tags: Set<String>,
    title: PostProcessing,
    enabledFlow: Flow<Boolean> = flowOf(true),
    flowUseCase: () -> Flow<Boolean>,
    setUseCase: (Boolean) -> Unit,
): List<Flow<MenuItem.Element.SwitchItem>> {
    // Template item that fixes the id, tags, title and toggle callback; each emission copies these
    // and replaces only the checked state. The toggle gets the bound item, whose isChecked is the
    // state before the click, so the new state is its opposite.
    val switchItem = MenuItem.Element.SwitchItem(category, tags, title, false, { _, item -> setUseCase(!item.isChecked); true })
    // Both flows must emit once before any item appears; afterwards either flow emitting rebuilds
    // the item.
    return listOf(
        combine(flowUseCase.invoke(), enabledFlow) { isChecked, canToggle ->
            // The toggle action is dropped while the switch is disabled.
            MenuItem.Element.SwitchItem(
                switchItem.id, switchItem.tags, switchItem.title, isChecked, if (canToggle) {
                    switchItem.onToggle
                } else {
                    null
                }
            )
        })
}
