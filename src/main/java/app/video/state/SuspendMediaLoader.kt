/*
 * One suspending method that loads media from a flow of player commands.
 */
package app.video.state

import kotlinx.coroutines.flow.Flow
import presentation.widget.video.PlayerCommand

fun interface SuspendMediaLoader<Media> {
    suspend fun load(mediaFlow: Flow<PlayerCommand<Media>>)
}
