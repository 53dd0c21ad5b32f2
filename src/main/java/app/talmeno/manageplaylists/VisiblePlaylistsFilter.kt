/*
 * Computes the groups to show from one playlist result and a per-playlist visibility map, giving
 * an empty list for a failure.
 */
package app.talmeno.manageplaylists

import app.model.Playlist
import app.model.PlaylistId
import arrow.core.Either

class VisiblePlaylistsFilter(
    private val either: Either<Throwable, Playlist>,
    private val visibility: Map<PlaylistId, Boolean>
) {

    fun filter(): List<Playlist.Group> {

        val groups = either.fold(

            { emptyList() },
            { it.groups }
        )

        return groups.filter { group ->

            if (group.isHidden) {
                return@filter false
            }

            if (!group.isHiddenWhenEmpty) {
                return@filter true
            }

            // For a group that is hidden when empty: ids missing from the map count as not
            // visible. A group with no playlists is dropped, because all on an empty list is true.
            val isEmpty = group.playlists.all { playlistId ->

                val visible = visibility[playlistId] ?: false

                !visible
            }

            !isEmpty
        }
    }
}
