package app.album2

import app.model.ReleaseState

/**
 * Builds a new PlaylistRelease holding the given value; playlistId and playlist come from
 * the input.
 */
object ReleaseValueUpdater : (AlbumExplicitItem.PlaylistRelease, ReleaseState) -> AlbumExplicitItem.PlaylistRelease {

    override fun invoke(
        release: AlbumExplicitItem.PlaylistRelease,
        value: ReleaseState
    ): AlbumExplicitItem.PlaylistRelease =
        AlbumExplicitItem.PlaylistRelease(
            release = value,
            playlistId = release.playlistId,
            playlist = release.playlist
        )
}
