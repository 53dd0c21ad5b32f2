/*
 * Turns each SearchScreen state into its musicLink. When a state carries no link, the null is
 * emitted unchanged.
 */
package search.ui

import app.keyword.SearchScreen
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link

internal class TitleFlow (private val upstream : StateFlow<SearchScreen>) : Flow<Link?> {
	override suspend fun collect (collector : FlowCollector<Link?>) {
		upstream.collect {
			collector.emit(it.musicLink)
		}
	}
}
