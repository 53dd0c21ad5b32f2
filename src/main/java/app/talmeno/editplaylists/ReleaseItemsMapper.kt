/*
 * Lazily maps a release to one item per playlist id via PlaylistIdPairMapper; a release with no
 * ids yields none.
 */
package app.talmeno.editplaylists

import app.model.ReleaseState

object ReleaseItemsMapper : (ReleaseState) -> Sequence<EditPlaylistReleaseItem> {
    override fun invoke(release: ReleaseState): Sequence<EditPlaylistReleaseItem> {
        return release.playlistIds.asSequence().map(PlaylistIdPairMapper(release))
    }
}
