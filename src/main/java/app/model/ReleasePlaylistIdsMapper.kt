package app.model

object ReleasePlaylistIdsMapper : Function1<Release, Set<Playlist.ID>> {
    override fun invoke(release: Release): Set<Playlist.ID> {
        // The release's own set is returned unchanged.
        return release.playlistIds
    }
}
