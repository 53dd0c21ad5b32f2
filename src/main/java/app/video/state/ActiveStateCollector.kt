package app.video.state

import id.g_2
import presentation.widget.video.PlayerCommand
import presentation.widget.video.VideoPlayerStateView

/**
 * Suspends for as long as load does, passing stateFlow through unchanged.
 */
suspend fun <T> VideoPlayerStateView<T>.collectActiveState(stateFlow: g_2<PlayerCommand<T>>) {
    load(stateFlow)
}
