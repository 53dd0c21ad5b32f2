/*
 * Turns each list of playlist groups into header items holding the group id and icon link, then
 * emits them as one list state.
 */
package app.talmeno.editplaylists

import kotlinx.coroutines.flow.FlowCollector
import playlist.EditPlaylistHeaderItem

class HeaderItemsEmitter(
        private val collector: FlowCollector<ListUi<EditPlaylistHeaderItem>>
) : FlowCollector<List<PlaylistViewModel.GroupWithMetadata>> {
    override suspend fun emit(value: List<PlaylistViewModel.GroupWithMetadata>) {
        val list: MutableList<EditPlaylistHeaderItem> = ArrayList(value.size)
        for (item in value) {
            val headerItem: EditPlaylistHeaderItem = EditPlaylistHeaderItem(item.group.id, item.group.iconLink)
            list.add(headerItem)
        }
        // Header state is fixed at index 0 and not user-driven; an empty group list still emits.
        collector.emit(ListUi(scrollIndex = 0, displayIndex = 0, items = list, byUser = false))
    }
}
