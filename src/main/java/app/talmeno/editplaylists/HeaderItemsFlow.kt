/*
 * Exposes the playlist groups state as header list states by collecting the source through a
 * HeaderItemsEmitter; collection runs until cancelled, as StateFlow never completes.
 */
package app.talmeno.editplaylists

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import playlist.EditPlaylistHeaderItem

class HeaderItemsFlow(
        private val source: StateFlow<List<PlaylistViewModel.GroupWithMetadata>>
) : Flow<ListUi<EditPlaylistHeaderItem>> {
    override suspend fun collect(collector: FlowCollector<ListUi<EditPlaylistHeaderItem>>) {
        source.collect(HeaderItemsEmitter(collector))
    }
}
