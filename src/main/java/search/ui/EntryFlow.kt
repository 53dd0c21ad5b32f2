package search.ui

import app.background.VisualModel
import app.keyword.SearchScreen
import id.n0_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EntryFlow (private val upstream : n0_2<SearchScreen>) : Flow<VisualModel> {
	override suspend fun collect (collector : FlowCollector<VisualModel>) {
		upstream.collect {
			// Forwards the screen's visual model unchanged on every upstream emission, with no
			// filtering.
			collector.emit(it.visualModel)
		}
	}
}
