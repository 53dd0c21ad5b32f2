/*
 * Pairs a scroll event with the item list, taking display index and user flag from the event while
 * keeping scroll index 0.
 */
package app.talmeno.editplaylists

import playlist.EditPlaylistItem

class UiItemsCombiner : suspend (PlaylistViewModel.ScrollEvent, List<EditPlaylistItem>) -> ListUi<EditPlaylistItem> {
    override suspend fun invoke(
            event: PlaylistViewModel.ScrollEvent,
            items: List<EditPlaylistItem>
    ): ListUi<EditPlaylistItem> {
        return ListUi(scrollIndex = 0, displayIndex = event.index, items = items, byUser = event.byUser)
    }
}
