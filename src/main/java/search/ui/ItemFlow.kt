/*
 * Turns each SearchScreen state into its playlistId. A null id is emitted as is rather than
 * filtered out, so collectors must handle it.
 */
package search.ui

import app.keyword.SearchScreen
import app.model.PlaylistId
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ItemFlow (private val upstream : StateFlow<SearchScreen>) : Flow<PlaylistId?> {
	override suspend fun collect (collector : FlowCollector<PlaylistId?>) {
		upstream.collect {
			collector.emit(it.playlistId)
		}
	}
}
