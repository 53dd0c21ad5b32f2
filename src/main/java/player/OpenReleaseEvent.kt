package player

import app.model.PlaylistId
import app.model.ReleaseState
import link.Link
import presentation.feature.navigation.NavigationEvent

/**
 * The navigation that a tapped release makes: the player on [queue] when the release is accessible,
 * else the paywall. The grid and the search screen both open releases this way.
 */
internal fun openReleaseEvent(
    state: ReleaseState,
    playlistId: PlaylistId?,
    queue: () -> List<String>,
    playerLink: () -> Link,
    paywallLink: () -> Link,
): NavigationEvent = if (state.isAccessible) {
    NavigationEvent.OfflineModeNavigationAction(
        playerLink(),
        NavigationEvent.NavigationOptions(
            extras = PlayerArgs(
                PlayerViewModelState(PlayerItemIdReleaseById(state.release.id)),
                PlayerArgs.Playlist.ByReleaseIdList(playlistId, queue()),
            ),
        ),
    )
} else {
    NavigationEvent.OfflineModeNavigationAction(paywallLink())
}
