/*
 * Maps each album value to its thumbnail visual model; each collect call starts its own upstream
 * collection, so two collectors mean two upstream collections.
 */
package app.album.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.background.VisualModel
import app.scene.AlbumData

class ThumbnailFlow(
    private val upstream: Flow<AlbumData>,
) : Flow<VisualModel> {

    override suspend fun collect(collector: FlowCollector<VisualModel>) {
        upstream.collect(ThumbnailCollector(collector))
    }

    internal class ThumbnailCollector<T>(
        private val downstream: FlowCollector<VisualModel>,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // A value of another type makes this cast throw ClassCastException.
            val screen = value as AlbumData
            downstream.emit(screen.thumbnail)
        }
    }
}
