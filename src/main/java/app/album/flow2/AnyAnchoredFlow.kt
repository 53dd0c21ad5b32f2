/*
 * Maps each list of album items from the live value to true when any item is a PlaylistRelease,
 * subscribing to the upstream again on every collect.
 */
package app.album.flow2

import app.album2.AlbumExplicitItem
import app.album2.AlbumExplicitItem.PlaylistRelease
import app.flow.LiveValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AnyAnchoredFlow(
    private val upstream: LiveValue<List<AlbumExplicitItem>>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AnyAnchoredCollector(collector))
    }

    private class AnyAnchoredCollector(
        private val collector: FlowCollector<Boolean>,
    ) : FlowCollector<List<AlbumExplicitItem>> {
        override suspend fun emit(value: List<AlbumExplicitItem>) {
            // Every list received is forwarded as a Boolean, and an empty list emits false.
            collector.emit(value.any { it is PlaylistRelease })
        }
    }
}
