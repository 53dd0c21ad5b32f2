package app.talmeno.editplaylists

import playlist.EditPlaylistHeaderItem
import playlist.EditPlaylistItem

/**
 * What the playlist editor shows: its rows and its header strip, each null until first given.
 */
data class EditPlaylistsState(
    val items: ListUi<EditPlaylistItem>?,
    val headers: ListUi<EditPlaylistHeaderItem>?,
) {
    /**
     * A list with where to scroll: [scrollIndex] and [displayIndex] as the list's producer sets them,
     * [byUser] when the user's own scroll gave them.
     */
    data class ListUi<T>(
        val scrollIndex: Int,
        val displayIndex: Int,
        val items: List<T>,
        val byUser: Boolean,
    )
}
