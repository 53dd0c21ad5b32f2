/*
 * Reopens the player on another item. A callback picks the item from the latest control state. The
 * screen is then closed and relaunched with the current settings, or only closed when nothing is
 * picked.
 */
package player

import kotlinx.coroutines.flow.first
import presentation.feature.navigation.NavigationEvent.Close
import presentation.feature.navigation.NavigationEvent.NavigationBatch
import presentation.feature.navigation.NavigationEvent.OfflineModeNavigationAction
import presentation.feature.navigation.NavigationEvent.PlayerScreenArgs

private suspend fun PlayerViewModelImpl.play(function: suspend (PlayerControlState) -> ReleaseItemId?) {
    // Only the first available control state is read; a null result from the callback closes the
    // screen instead.
    function(playerControlStateSource.first())?.let {
        val playerState = currentState
        // Copies the current view state, forces playback on resume and starts at the chosen item,
        // keeping the existing playlist.
        val playerArgs = PlayerArgs(
            state = PlayerViewModelState(
                playerState.focus,
                playerState.autoPlayMode,
                playerState.isFullscreenEnabled,
                playerState.isPlayWhenReady,
                playerState.isBabyModeEnabled,
                playerState.isBabyModeHidden,

                needPlayWhenResumed = true,

                initialReleaseItemId = it
            ),
            playlist = this.playerArgs.playlist
        )
        val playerNavigationAction = OfflineModeNavigationAction(
            currentLink(),
            PlayerScreenArgs(playerArgs = playerArgs)
        )

        navigationEvents.dispatch(NavigationBatch(listOf(Close, playerNavigationAction)))

        // Fullscreen is turned off once the relaunch batch has been dispatched.
        isFullscreen.value = false
    } ?: closeScreen()
}
