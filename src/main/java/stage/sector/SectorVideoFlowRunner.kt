package stage.sector

import flows.FlowOps
import kotlinx.coroutines.flow.Flow
import presentation.feature.stage.widget.StageSectorVideoView
import presentation.widget.video.PlayerCommand
import stage.StageItemUi
import app.video.state.SuspendMediaLoader
import x0.C_2

/**
 * Applies the commands of the given flow to the sector's player.
 */
class SectorVideoFlowRunner(
    private val playerProvider: () -> C_2?,
    private val bindAction: (C_2, StageItemUi) -> Unit,
    private val view: StageSectorVideoView,
    private val positionProvider: () -> Int,
    private val setPlayerAction: (C_2, StageItemUi) -> Unit
) : SuspendMediaLoader<StageItemUi> {
    /**
     * Each call builds its own sink and suspends until the command flow completes or the caller is
     * cancelled.
     */
    override suspend fun load(commandFlow: Flow<PlayerCommand<StageItemUi>>) {
        val commands = FlowOps.adapt(commandFlow)
        val sectorVideoStateSink = SectorVideoStateSink(
            playerProvider,
            bindAction,
            view,
            positionProvider,
            setPlayerAction
        )
        commands.collect(sectorVideoStateSink)
    }
}
