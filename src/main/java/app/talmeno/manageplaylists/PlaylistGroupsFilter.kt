package app.talmeno.manageplaylists

import app.model.Playlist
import app.ui2.InteropUtils

/**
 * Reorders the groups to follow the given ids.
 */
internal class PlaylistGroupsFilter :
    suspend (List<Playlist.Group>, List<String>) -> List<Playlist.Group> {

    /**
     * Group order follows ids, matched on each group's id.
     */
    override suspend fun invoke(groups: List<Playlist.Group>, ids: List<String>): List<Playlist.Group> =
        InteropUtils.reorderByIds(groups, ids) { it.id }
}
