/*
 * Maps each album value from the upstream flow to its visual model, one emission per upstream
 * value; each collect call collects the upstream once through a new collector.
 */
package app.album.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.background.VisualModel
import app.scene.AlbumData

class CoverPhotoFlow(
    private val upstream: Flow<AlbumData>,
) : Flow<VisualModel> {

    override suspend fun collect(collector: FlowCollector<VisualModel>) {
        upstream.collect(CoverPhotoCollector(collector))
    }

    internal class CoverPhotoCollector<T>(
        private val downstream: FlowCollector<VisualModel>,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Unchecked cast: a value that isn't AlbumData fails here with ClassCastException.
            val screen = value as AlbumData
            downstream.emit(screen.visualModel)
        }
    }
}
