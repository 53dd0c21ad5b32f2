package settings.items

import domain.repository.DeviceStateRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import parental.ParentalSettingsScreen.ParentalSettingsItem.VariableSwitchItem

/** A variable switch's state (ComplexSettingsHub2): on while the stored variable holds the item's on value. */
class VariableValueFlow(
    private val repository: DeviceStateRepository,
    private val item: VariableSwitchItem,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        repository.getCustomVariable(item.variable).map { it != null && it.toString() == item.onValue }.collect(collector)
}
