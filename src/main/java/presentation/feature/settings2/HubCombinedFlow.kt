/*
 * Merges an array of keyed menu-item flows into one flow of lists, holding the latest value of
 * every source in array order and re-emitting whenever any source emits.
 */
package presentation.feature.settings2

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import parental.ParentalSettingsScreen.ParentalSettingsItem

class HubCombinedFlow(
    private val flows: Array<Flow<Triple<ParentalSettingsItem, Int, MenuItem?>>>
) : Flow<List<Triple<ParentalSettingsItem, Int, MenuItem?>>> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<List<Triple<ParentalSettingsItem, Int, MenuItem?>>>) {
        combine(
            *flows
        ) {
            // combine emits nothing until each source has produced at least one value.
            it.toList()
        }.collect(collector)
    }
}
