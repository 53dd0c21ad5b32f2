/*
 * Turns each SearchScreen state from the upstream StateFlow into its visualModel. Collectors get
 * one VisualModel per state they observe, and collection never completes on its own.
 */
package search.ui

import app.background.VisualModel
import app.keyword.SearchScreen
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EntryFlow (private val upstream : StateFlow<SearchScreen>) : Flow<VisualModel> {
	override suspend fun collect (collector : FlowCollector<VisualModel>) {
		upstream.collect {
			collector.emit(it.visualModel)
		}
	}
}
