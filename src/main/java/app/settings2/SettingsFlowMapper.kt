/*
 * Maps each nullable callback from an upstream flow to an action-type settings item with a Unit
 * label. Work starts only on collect, and each upstream value becomes exactly one emitted item, in
 * the same order.
 */
package app.settings2

import app.settings2.SettingsEntry.SettingValueType.ActionValueType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsFlowMapper(
    val upstream: Flow<Function2<Any?, Any?, Any?>?>
) : Flow<SettingsEntry.Item<Unit>> {

    class SettingsCollector(val downstream: FlowCollector<SettingsEntry.Item<Unit>>) :
        FlowCollector<Function2<Any?, Any?, Any?>?> {

        override suspend fun emit(value: Function2<Any?, Any?, Any?>?) {
            // A null callback produces an item whose options are null.
            downstream.emit(
                SettingsEntry.Item(
                    SettingsEntry.Label(Unit),
                    value?.let { SettingsEntry.Item.Options(it) },
                    ActionValueType
                )
            )
        }
    }

    override suspend fun collect(collector: FlowCollector<SettingsEntry.Item<Unit>>) {
        upstream.collect(SettingsCollector(collector))
    }
}
