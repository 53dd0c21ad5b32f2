/*
 * Builds the player command stream for wheel items from the player state and the player actions.
 */
package wheel2

import app.flow.LiveValue
import app.video.state.MediaResolver
import app.wheel.WheelItemUi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import presentation.widget.video.PlayerAction
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerState

class SectorVideoFlowFactory : MediaResolver<WheelItemUi> {
    override fun resolve(
        stateFlow: LiveValue<PlayerState<WheelItemUi>>,
        actionFlow: Flow<PlayerAction<WheelItemUi>>
    ): Flow<PlayerCommand<WheelItemUi>> {
        // combine pairs the latest state with the latest action, the mapper runs with video
        // disallowed, and null results, where no command is needed, are dropped.
        return combine(stateFlow, actionFlow, VideoActionMapper<WheelItemUi>(false)).filterNotNull()
    }
}
