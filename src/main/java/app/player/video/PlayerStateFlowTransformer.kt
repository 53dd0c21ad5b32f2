package app.player.video

import app.flow.LiveValue
import app.model.ContentEntry
import effect.player.PlayerCommandMapper
import app.video.state.MediaResolver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import presentation.widget.video.PlayerAction
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerState

class PlayerStateFlowTransformer : MediaResolver<ContentEntry> {

    override fun resolve(
        stateFlow: LiveValue<PlayerState<ContentEntry>>,
        actionFlow: Flow<PlayerAction<ContentEntry>>,
    ): Flow<PlayerCommand<ContentEntry>> {
        // combine emits after both flows emit, then on every new value of either; Stop on an idle
        // player (no player lent yet) maps to null here and is dropped.
        return combine(stateFlow, actionFlow, PlayerCommandMapper(false)).filterNotNull()
    }

}
