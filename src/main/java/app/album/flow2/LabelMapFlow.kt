/*
 * Exposes the String-keyed links map of each AlbumData from the StateFlow, emitting one map per
 * source value through the wrapping collector.
 */
package app.album.flow2

import app.scene.AlbumData
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link

class LabelMapFlow(private val source: StateFlow<AlbumData>) : Flow<Map<String, Link>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Link>>) {
        source.collect(LabelMapCollector(collector))
    }
    class LabelMapCollector(private val downstream: FlowCollector<Map<String, Link>>) : FlowCollector<AlbumData> {
        override suspend fun emit(value: AlbumData) {
            // No copy is made here, so downstream receives the same map reference that the
            // AlbumData holds.
            val links = value.links
            downstream.emit(links)
        }
    }
}
