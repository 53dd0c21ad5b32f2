package stage.sector

import kotlinx.coroutines.flow.Flow
import presentation.widget.video.PlayerAction
import presentation.widget.video.PlayerCommand
import presentation.widget.video.PlayerState
import app.flow.LiveValue as StateSource
import app.video.state.MediaResolver as MediaLoaderFactory
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.combine

/** The commands of a sector's video (a stage or a wheel sector's item, [T]). */
class SectorVideoFlowFactory<T> : MediaLoaderFactory<T> {
    /**
     * The mapper gets false here, so a Stop on an idle player emits no Create command.
     */
    override fun resolve(
        stateFlow: StateSource<PlayerState<T>>,
        actionFlow: Flow<PlayerAction<T>>
    ): Flow<PlayerCommand<T>> =
        combine(stateFlow, actionFlow, SectorVideoIntentMapper<T>(false)).filterNotNull()
}
