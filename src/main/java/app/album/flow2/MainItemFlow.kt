/*
 * Projects each album value onto its state, forwarding one state per upstream emission; nothing is
 * filtered or deduplicated, so repeated equal states are emitted again.
 */
package app.album.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.AlbumState
import app.scene.AlbumData

class MainItemFlow(
    private val upstream: Flow<AlbumData>,
) : Flow<AlbumState> {

    override suspend fun collect(collector: FlowCollector<AlbumState>) {
        upstream.collect(MainItemCollector(collector))
    }

    internal class MainItemCollector<T>(
        private val downstream: FlowCollector<AlbumState>,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // The cast fails with ClassCastException for a value that isn't AlbumData.
            val screen = value as AlbumData
            downstream.emit(screen.state)
        }
    }
}
