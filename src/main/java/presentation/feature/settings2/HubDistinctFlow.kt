package presentation.feature.settings2

import kotlinx.coroutines.flow.FlowCollector
import parental.ParentalSettingsScreen.ParentalSettingsItem

class HubDistinctFlow(
    private val downstream: FlowCollector<List<Triple<ParentalSettingsItem, Int, MenuItem?>>>
) : FlowCollector<List<Triple<ParentalSettingsItem, Int, MenuItem?>>> {
    /**
     * Example: [A(null), B(id x), C(id x), D(null)] passes on [A, B].
     */
    override suspend fun emit(value: List<Triple<ParentalSettingsItem, Int, MenuItem?>>) {
        // keeps only the first entry for each element id; all other entries share the null key
        val seenItems = HashSet<String?>()
        downstream.emit(value.filter { (_, _, menuItem) ->
            seenItems.add(
                when (menuItem) {
                    is MenuItem.Element -> menuItem.id
                    else -> null
                }
            )
        })
    }
}
