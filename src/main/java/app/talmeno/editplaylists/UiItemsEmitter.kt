/*
 * Wraps each item list in a list state with scroll index 1, display index 0 and no user flag,
 * unlike the header emitter's scroll index 0.
 */
package app.talmeno.editplaylists

import app.talmeno.editplaylists.EditPlaylistsState.ListUi
import kotlinx.coroutines.flow.FlowCollector
import playlist.EditPlaylistItem

class UiItemsEmitter(
        private val collector: FlowCollector<ListUi<EditPlaylistItem>>
) : FlowCollector<List<EditPlaylistItem>> {
    override suspend fun emit(value: List<EditPlaylistItem>) {
        collector.emit(ListUi(scrollIndex = 1, displayIndex = 0, items = value, byUser = false))
    }
}
