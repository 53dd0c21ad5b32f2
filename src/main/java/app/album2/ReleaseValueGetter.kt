/*
 * Reads the release state out of a playlist release, the counterpart of ReleaseValueUpdater.
 */
package app.album2

import app.model.ReleaseState

object ReleaseValueGetter : (AlbumExplicitItem.PlaylistRelease) -> ReleaseState {

    override fun invoke(release: AlbumExplicitItem.PlaylistRelease): ReleaseState =
        release.release
}
