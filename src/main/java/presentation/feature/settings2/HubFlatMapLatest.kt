/*
 * Builds a flow for each menu source of each settings item, taken from the simple or complex hub,
 * combines them, and sends the debounced lists through a filter that drops repeated element ids.
 */
package presentation.feature.settings2

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.withIndex
import parental.ParentalSettingsScreen.ParentalSettingsItem
import presentation.feature.settings.PreferenceItemComplexHub
import presentation.feature.settings.PreferenceItemHub

class HubFlatMapLatest(
    private val simpleHub: PreferenceItemHub,
    private val complexHub: PreferenceItemComplexHub
) {
    @OptIn(FlowPreview::class)
    suspend operator fun invoke(
        collector: FlowCollector<List<Triple<ParentalSettingsItem, Int, MenuItem?>>>,
        item: List<ParentalSettingsItem>
    ) {
        val menuItemFlows = item.flatMap { type ->
            val flows = when (type) {
                is ParentalSettingsItem.GenericItem -> {
                    simpleHub[type.id]
                }
                else -> {
                    complexHub[type]
                }
            }
            // The leading null lets combine emit before slow sources deliver; withIndex numbers it
            // 0 and the first real item 1.
            flows.map { flow ->
                // every source starts with an empty entry
                HubMappedFlow(
                    flow
                        .onStart<MenuItem?> { emit(null) }
                        .withIndex(),
                    type
                )
            }
        }
        // With no sources, a single empty list is sent so the collector still gets a result.
        val mergedFlow: Flow<List<Triple<ParentalSettingsItem, Int, MenuItem?>>> = if (menuItemFlows.isEmpty()) {
            flowOf(emptyList())
        } else {
            HubCombinedFlow(menuItemFlows.toTypedArray<Flow<Triple<ParentalSettingsItem, Int, MenuItem?>>>())
        }
        // A burst of placeholder and real emissions within 120 ms collapses into one list.
        mergedFlow
            .debounce(120L)
            .collect(HubDistinctFlow(collector))
    }
}
