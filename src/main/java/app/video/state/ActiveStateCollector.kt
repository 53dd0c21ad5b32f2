/*
 * Extension that lets a video state view consume a flow of player commands.
 */
package app.video.state

import kotlinx.coroutines.flow.Flow
import presentation.widget.video.PlayerCommand
import presentation.widget.video.VideoPlayerStateView

suspend fun <T : Any> VideoPlayerStateView<T>.collectActiveState(stateFlow: Flow<PlayerCommand<T>>) {
    load(stateFlow)
}
