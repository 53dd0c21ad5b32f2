/*
 * Sets the loading state to false once the banner's display delay has elapsed after playback
 * starts.
 */
package player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.Duration

internal class PlaybackTimeoutCoroutine(
    private val viewModel: PlayerViewModelImpl,
) {
    suspend fun CoroutineScope.run() {
        val delay = viewModel.screenSource
            .awaitValue()
            .titleBanner?.displayDelay ?: return
        // A zero or negative delay sets it at once, without waiting for playback.
        if (delay <= Duration.ZERO) {
            viewModel.loadingState.setValue(newValue = false)
            return
        }
        viewModel.playbackActive
            .awaitCondition { it }
        delay(delay)
        viewModel.loadingState.setValue(newValue = false)
    }

}
