/*
 * Adapts a flow of item arrays into a flow of lists: each array the source emits is converted with
 * toList and passed on at once, one list per array, in the same order.
 */
package app.album.flow2

import app.album2.AlbumExplicitItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ArrayToListFlow(
    private val source: Flow<Array<AlbumExplicitItem>>
) : Flow<List<AlbumExplicitItem>> {
    override suspend fun collect(collector: FlowCollector<List<AlbumExplicitItem>>) {
        source.collect(object : FlowCollector<Array<AlbumExplicitItem>> {
            override suspend fun emit(value: Array<AlbumExplicitItem>) {
                collector.emit(value.toList())
            }
        })
    }
}
