/*
 * Builds a media loader that turns its input into a flow of player commands and collects it with a
 * VideoStateCollector wired to the given player provider, callbacks and view.
 */
package app.player.video

import app.model.ContentEntry
import app.video.state.SuspendMediaLoader
import flows.asFlow
import presentation.feature.player.module.video.PlayerVideoModuleView
import presentation.widget.video.PlayerCommand
import androidx.media3.common.Player

typealias PlayerProvider = () -> Player?
typealias VideoSourceSetter = (Player, ContentEntry?) -> Unit
typealias VideoPlayerSetter = (Player?, ContentEntry?) -> Unit

fun VideoStateAction(
    playerProvider: PlayerProvider,
    onSourceChanged: VideoSourceSetter,
    onPlayerChanged: VideoPlayerSetter,
    videoModuleView: PlayerVideoModuleView,
): SuspendMediaLoader<ContentEntry?> = SuspendMediaLoader {
    // Collection suspends until the command flow completes, and each loader invocation builds a
    // fresh collector.
    it.asFlow().collect(
        VideoStateCollector<PlayerCommand<*>>(
            playerProvider,
            onSourceChanged,
            onPlayerChanged,
            videoModuleView
        )
    )
}
