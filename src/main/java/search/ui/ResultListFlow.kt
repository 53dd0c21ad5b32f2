/*
 * Forwards the navigationButtonContainers list of each SearchScreen state. StateFlow conflates its
 * values, so a slow collector may miss intermediate lists and see only the latest one.
 */
package search.ui

import app.keyword.SearchScreen
import app.model.ButtonContainer
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ResultListFlow (private val upstream : StateFlow<SearchScreen>) : Flow<List<ButtonContainer>> {
	override suspend fun collect (collector : FlowCollector<List<ButtonContainer>>) {
		upstream.collect {
			collector.emit(it.navigationButtonContainers)
		}
	}
}
