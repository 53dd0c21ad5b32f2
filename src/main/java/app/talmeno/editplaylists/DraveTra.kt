/*
 * Keeps only the releases whose playlist ids include the given playlist, in their original order;
 * a null playlist means no filtering.
 */
package app.talmeno.editplaylists

import app.model.PlaylistId
import app.model.ReleaseState

class DraveTra : suspend (List<ReleaseState>, PlaylistId?) -> List<ReleaseState> {
    override suspend fun invoke(
        items: List<ReleaseState>,
        playlistId: PlaylistId?
    ): List<ReleaseState> {
        if (playlistId == null) {
            return items
        }
        val filtered = ArrayList<ReleaseState>()
        for (item in items) {
            // Example: id string "p1" keeps a release listing ["p1", "p2"] and drops one listing
            // ["p3"].
            if (item.playlistIds.contains(playlistId.string)) {
                filtered.add(item)
            }
        }
        return filtered
    }
}
