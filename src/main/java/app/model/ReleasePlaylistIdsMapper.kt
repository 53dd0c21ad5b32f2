/*
 * Maps a release to its set of playlist ids, as a function value.
 */
package app.model

object ReleasePlaylistIdsMapper : Function1<Release, Set<PlaylistId>> {
    override fun invoke(release: Release): Set<PlaylistId> {
        return release.playlistIds
    }
}
