/*
 * Turns a stream of visibility flags into background content, emitting one copy of the fixed
 * mapped state per flag with a video action chosen by visibility. Collection is cold: each collect
 * call subscribes to the source again.
 */
package splash

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import link.Link
import presentation.widget.video.PlayerAction
import splash.SplashFragment.SplashBackgroundContent

class MappedVideoFlow(
    private val source: Flow<Boolean>,
    private val videoState: PlayerAction<Link>,
    private val mappedState: SplashBackgroundContent
) : Flow<SplashBackgroundContent> {
    override suspend fun collect(collector: FlowCollector<SplashBackgroundContent>) {
        source.collect { visible ->
            // When not visible, playback is stopped on the same link or cleared
            val nextAction = if (visible) videoState else when (videoState) {
                is PlayerAction.Start -> PlayerAction.Stop(videoState.media)
                is PlayerAction.Stop -> PlayerAction.Stop(videoState.media)
                else -> PlayerAction.Clear.create()
            }

            // For example, false with a Start action emits Stop for the same media, while true
            // passes the original action through unchanged.
            collector.emit(
                mappedState.copy(
                    videoAction = nextAction
                )
            )
        }
    }
}
