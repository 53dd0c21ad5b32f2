/*
 * Handles a click on an anchored release by yielding two intents in order: the release navigator's
 * intent, then the playlist navigator's intent for the same release.
 */
package app.album.flow2

import app.album2.Release
import app.navigation.PlaylistSource
import app.presentation.common.NavigationIntent

internal class ClickAnchorReleaseContinuation(
    private val viewModel: AlbumContext,
    private val release: Release,
) {
    suspend fun SequenceScope<NavigationIntent>.invoke() {
        yield(viewModel.releaseNavigator.intentFor(release = release.release))
        // Built only if the consumer pulls a second element, with a ManyPlaylistSource taken from
        // the release's playlist id and playlist.
        yield(
            viewModel.playlistNavigator.intentFor(
                release = release.release,
                source = PlaylistSource.ManyPlaylistSource(
                    id = release.playlistId,
                    playlist = release.playlist,
                ),
            )
        )
    }
}
