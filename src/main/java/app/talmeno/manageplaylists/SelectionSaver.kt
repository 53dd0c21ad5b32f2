/*
 * Adds the user playlists among the given groups to the current excluded ids. It then emits the
 * union as a Replace action on the view model's selection events, so this step only ever adds ids.
 */
package app.talmeno.manageplaylists

import app.content2.awaitFirst as firstValue
import app.model.Playlist
import app.model.PlaylistId
import presentation.feature.parentalarea.manageplaylists.ManagePlaylistsViewModelImpl.PlaylistAction

class SelectionSaver(private val viewModel: ManagePlaylistsViewModelImpl) {
    suspend operator fun invoke(items: List<Playlist.Group>) {
        val previous = viewModel.excludedIdsFlow.firstValue()
        // Groups whose id fails isUserPlaylist are left out of the excluded set.
        val excludable = items.mapNotNull { it.id.takeIf(PlaylistId.PlaylistIdChecks::isUserPlaylist) }
        val result = buildSet {
            addAll(previous)
            addAll(excludable)
        }
        val event = PlaylistAction.Replace(result)
        viewModel.selectionEvents.tryEmit(event)
    }
}
