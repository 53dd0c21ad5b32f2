/*
 * Forwards the font spec of each album value from the upstream flow, one emission per upstream
 * value, through a collector created for each collect call.
 */
package app.album.flow2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.model.FontSpec
import app.scene.AlbumData

class SourceFlow(
    private val upstream: Flow<AlbumData>,
) : Flow<FontSpec> {

    override suspend fun collect(collector: FlowCollector<FontSpec>) {
        upstream.collect(SourceCollector(collector))
    }

    internal class SourceCollector<T>(
        private val downstream: FlowCollector<FontSpec>,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // The cast throws ClassCastException for values that aren't AlbumData.
            val screen = value as AlbumData
            downstream.emit(screen.fontSpec)
        }
    }
}
