package app.talmeno.manageplaylists

import app.model.Playlist
import app.ui2.InteropUtils

/**
 * Reorders the groups to follow the given ids.
 */
internal class PlaylistGroupsFilter :
    suspend (List<Playlist.Group2>, List<String>) -> List<Playlist.Group2> {

    /**
     * Group order follows ids, matched on each group's id.
     */
    override suspend fun invoke(groups: List<Playlist.Group2>, ids: List<String>): List<Playlist.Group2> =
        InteropUtils.reorderByIds(groups, ids) { it.id }
}
