/*
 * Maps each list of playlist groups from the upstream flow to whether that list is empty. It does
 * this by wrapping the downstream collector, so each upstream list produces exactly one Boolean,
 * in order.
 */
package app.talmeno.manageplaylists

import app.model.Playlist
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmptyListFlow(
    private val upstream: Flow<List<Playlist.Group>>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            EmptyListCollector(collector)
        )
    }

    class EmptyListCollector(private val downstream: FlowCollector<Boolean>)
        : FlowCollector<List<Playlist.Group>> {

        override suspend fun emit(value: List<Playlist.Group>) {
            downstream.emit(value.isEmpty())
        }
    }
}
