/*
 * Extracts the page indicator from each album value and passes it downstream, so its collector
 * sees exactly as many emissions as the upstream flow produces.
 */
package app.album.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.PageIndicator
import app.scene.AlbumData

class PrimaryDataFlow(
    private val upstream: Flow<AlbumData>,
) : Flow<PageIndicator> {

    override suspend fun collect(collector: FlowCollector<PageIndicator>) {
        upstream.collect(PrimaryDataCollector(collector))
    }

    internal class PrimaryDataCollector<T>(
        private val downstream: FlowCollector<PageIndicator>,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Values that aren't AlbumData fail this cast.
            val screen = value as AlbumData
            downstream.emit(screen.pageIndicator)
        }
    }
}
