/*
 * Builds an EditPlaylistsState from an item list state and a header list state, either of which
 * may be null and is passed through unchanged.
 */
package app.talmeno.editplaylists

import app.talmeno.editplaylists.EditPlaylistsState.ListUi
import playlist.EditPlaylistHeaderItem
import playlist.EditPlaylistItem

class CombineUiState : suspend (ListUi<EditPlaylistItem>?, ListUi<EditPlaylistHeaderItem>?) -> EditPlaylistsState {
    override suspend fun invoke(
        p1: ListUi<EditPlaylistItem>?,
        p2: ListUi<EditPlaylistHeaderItem>?
    ): EditPlaylistsState {
        return EditPlaylistsState(p1, p2)
    }
}
