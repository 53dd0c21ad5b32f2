/*
 * Exposes the item list state flow as list states by collecting it through a UiItemsEmitter; like
 * any StateFlow collection, this runs until cancelled.
 */
package app.talmeno.editplaylists

import app.talmeno.editplaylists.EditPlaylistsState.ListUi
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import playlist.EditPlaylistItem

class UiItemsFlow(
        private val source: StateFlow<List<EditPlaylistItem>>
) : Flow<ListUi<EditPlaylistItem>> {
    override suspend fun collect(collector: FlowCollector<ListUi<EditPlaylistItem>>) {
        source.collect(UiItemsEmitter(collector))
    }
}
