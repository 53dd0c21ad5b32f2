package stage.sector

import kotlinx.coroutines.flow.Flow
import presentation.widget.video.PlayerAction
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerState
import stage.StageItemUi
import app.flow.LiveValue as StateSource
import app.video.state.MediaResolver as MediaLoaderFactory
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.combine

class SectorVideoFlowFactory : MediaLoaderFactory<StageItemUi> {
    /**
     * The mapper gets false here, so a Stop on an idle player emits no Create command.
     */
    override fun resolve(
        stateFlow: StateSource<PlayerState<StageItemUi>>,
        actionFlow: Flow<PlayerAction<StageItemUi>>
    ): Flow<PlayerCommand<StageItemUi>> =
        combine(stateFlow, actionFlow, SectorVideoIntentMapper(false)).filterNotNull()
}
