/*
 * Lists what the manage-playlists screen needs from its view model: flows of errors, style,
 * navigation and the current playlist items. It also has callbacks for reordering and for clicks
 * on hideable and removable groups and their reset actions.
 */
package app.talmeno.manageplaylists

import app.navigation2.Binding
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import presentation.feature.navigation.NavigationEvent as NavigationIntent
import app.list.GroupListItem as PlaylistGroupItem

interface ManagePlaylistsViewModel {
    val errors: Flow<Throwable>
    val style: Flow<Binding.Holder>
    val playlistItems: StateFlow<List<PlaylistGroupItem>>
    val navigation: Flow<NavigationIntent>
    fun reorder(items: List<PlaylistGroupItem>)
    fun clickReset()
    fun clickPlaylist(item: PlaylistGroupItem.HideableGroup)
    fun clickEditPlaylist(item: PlaylistGroupItem.HideableGroup)
    fun clickRemovableReset()
    fun clickRemovablePlaylist(item: PlaylistGroupItem.RemovableGroup)
    fun clickRemovableEditPlaylist(item: PlaylistGroupItem.RemovableGroup)
}
