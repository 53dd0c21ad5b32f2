/*
 * Projects each AlbumData in the StateFlow to its AccessOptions, giving one emission per source
 * value through a collector that is created per collect call.
 */
package app.album.flow2

import app.model.AccessOptions
import app.scene.AlbumData
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ModelFlow(private val source: StateFlow<AlbumData>) : Flow<AccessOptions> {
    override suspend fun collect(collector: FlowCollector<AccessOptions>) {
        source.collect(ModelFlowCollector(collector))
    }
    class ModelFlowCollector(private val downstream: FlowCollector<AccessOptions>) : FlowCollector<AlbumData> {
        override suspend fun emit(value: AlbumData) {
            // Equal options taken from different AlbumData values are emitted again, because
            // nothing here drops repeats.
            val item = value.accessOptions
            downstream.emit(item)
        }
    }
}
