/*
 * Merges the page flows with combine, so each emission is a list holding the latest page from
 * every source in array order, starting only after all have emitted.
 */
package app.album.flow2

import app.album.page.AlbumSkeletonPage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class CombinedSkeletonFlow(
    private val flows: Array<Flow<AlbumSkeletonPage>>
) : Flow<List<AlbumSkeletonPage>> {
    override suspend fun collect(collector: FlowCollector<List<AlbumSkeletonPage>>) {
        combine(*flows) { it.toList() }.collect(collector)
    }
}
