/*
 * Waits for a screen, then sets the loading state to true after its banner's display duration;
 * without a banner or duration, it does nothing.
 */
package player

import kotlinx.coroutines.delay

internal class PlayerLoadingCoroutine(
    private val viewModel: PlayerViewModelImpl,
) {
    suspend fun run() {
        val screen = viewModel.screenSource.awaitValue()
        val duration = screen.titleBanner?.displayDuration ?: return
        delay(duration)
        viewModel.loadingState.setValue(true)
    }
}
