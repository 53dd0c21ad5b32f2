/*
 * Projects each AlbumData held by the StateFlow to its link, emitting exactly one Link per source
 * value through a wrapping collector.
 */
package app.album.flow2

import app.scene.AlbumData
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link

class ItemFlow(private val source: StateFlow<AlbumData>) : Flow<Link> {
    override suspend fun collect(collector: FlowCollector<Link>) {
        source.collect(ItemFlowCollector(collector))
    }
    class ItemFlowCollector(private val downstream: FlowCollector<Link>) : FlowCollector<AlbumData> {
        override suspend fun emit(value: AlbumData) {
            // Two different AlbumData values with the same link both emit it, because no
            // deduplication happens here.
            val item = value.link
            downstream.emit(item)
        }
    }
}
