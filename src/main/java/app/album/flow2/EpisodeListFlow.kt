/*
 * Exposes the button containers of each album data state as a flow of lists, with one forwarding
 * collector per collect call.
 */
package app.album.flow2

import app.model.ButtonContainer
import app.scene.AlbumData
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EpisodeListFlow(
    private val upstream: StateFlow<AlbumData>,
) : Flow<List<ButtonContainer>> {

    override suspend fun collect(collector: FlowCollector<List<ButtonContainer>>) {
        upstream.collect(EpisodeListCollector(collector))
    }

    private class EpisodeListCollector(
        private val collector: FlowCollector<List<ButtonContainer>>,
    ) : FlowCollector<AlbumData> {
        override suspend fun emit(value: AlbumData) {
            // Nothing compares containers, so the same list is emitted again when only other
            // fields of the state change.
            collector.emit(value.containers)
        }
    }
}
