/*
 * Turns each SearchScreen state into results.progress, so collectors get one Float per state seen
 * from the upstream StateFlow.
 */
package search.ui

import app.keyword.SearchScreen
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FloatValueFlow (private val upstream : StateFlow<SearchScreen>) : Flow<Float> {
	override suspend fun collect (collector : FlowCollector<Float>) {
		upstream.collect {
			collector.emit(it.results.progress)
		}
	}
}
