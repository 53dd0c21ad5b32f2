package app.video.state

import app.flow.LiveValue
import kotlinx.coroutines.flow.Flow
import presentation.widget.video.PlayerAction
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerState

interface MediaResolver<Media> {
    /**
     * Combines the live player state with the requested actions into the commands to run.
     */
    fun resolve(stateFlow: LiveValue<PlayerState<Media>>, actionFlow: Flow<PlayerAction<Media>>): Flow<PlayerCommand<Media>>
}
