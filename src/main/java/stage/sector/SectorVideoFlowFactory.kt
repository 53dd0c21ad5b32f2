package stage.sector

import id.X_2
import kotlinx.coroutines.flow.Flow
import presentation.widget.video.PlayerAction
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerState
import stage.StageItemUi
import state.StateSource
import videoplayer.MediaLoaderFactory
import kotlinx.coroutines.flow.combine

class SectorVideoFlowFactory : MediaLoaderFactory<StageItemUi> {
    /**
     * The mapper gets false here, so a Stop on an idle player emits no Create command.
     */
    override fun resolve(
        stateFlow: StateSource<PlayerState<StageItemUi>>,
        actionFlow: Flow<PlayerAction<StageItemUi>>
    ): Flow<PlayerCommand<StageItemUi>> =
        X_2(combine(stateFlow, actionFlow, SectorVideoIntentMapper(false)))
}
