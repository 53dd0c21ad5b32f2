/*
 * Passes on the layout.screenInsets Padding of each SearchScreen state collected from the upstream
 * StateFlow, one value for each state observed.
 */
package search.ui

import app.keyword.SearchScreen
import app.model.Padding
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class InfoFlow (private val upstream : StateFlow<SearchScreen>) : Flow<Padding> {
	override suspend fun collect (collector : FlowCollector<Padding>) {
		upstream.collect {
			collector.emit(it.layout.screenInsets)
		}
	}
}
