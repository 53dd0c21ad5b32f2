/*
 * Combines an array of item flows into one flow of arrays. Each array holds the latest value of
 * every flow and is emitted once all of them have emitted.
 */
package app.album.flow2

import app.album2.AlbumExplicitItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class ExplicitItemsFlow(
    val flows: Array<Flow<AlbumExplicitItem>>
) : Flow<Array<AlbumExplicitItem>> {
    override suspend fun collect(collector: FlowCollector<Array<AlbumExplicitItem>>) {
        combine(*flows) { it }.collect(collector)
    }
}
