/*
 * Handles a play/pause click in three stages. Unplayable content navigates to the paywall, and
 * content that is not playing sets or toggles fullscreen. Playing content starts or stops, or for
 * a null request passes the baby-mode check first.
 */
package player

import app.content2.awaitState
import app.model.AccessCategory
import app.model.AccessOptions
import presentation.feature.navigation.NavigationEvent

suspend fun PlayerViewModelImpl.internalClickPlayPause(playPause: Boolean?) {
    val preferences = preferenceSource.awaitState().preferences

    // If the content is not playable, navigate to the paywall screen
    if (!preferences.isPlayable()) {
        navigationEvents7 send NavigationEvent.OfflineModeNavigationAction(
            paywallScreenLink(),
            NavigationEvent.Paywall(
                paywallExtras = AccessOptions.PaywallExtras(
                    initialCategory = AccessCategory("paid")
                )
            )
        )

        return
    }

    if(!preferences.isPlaying()) {
        // A null playPause flips the current fullscreen state, so false becomes true and true
        // becomes false.
        val new = playPause ?: !isFullscreen.value
        isFullscreen.value = new
        return
    }

    // An explicit true or false plays or stops directly and skips the baby-mode check.
    when (playPause) {
        true -> play()
        false -> stopPlayback()
        null -> withBabyModeCheck { player ->
            if(isFullscreen.value) {
                TODO("jordan")
            } else {
                isFullscreen.value = true
            }
        }
    }
}
