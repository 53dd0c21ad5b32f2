/*
 * Drives a sector's player from a command flow. load wraps the flow with FlowOps, builds a
 * SectorVideoStateSink from the same callbacks and view, and collects every command into it,
 * suspending until the flow ends.
 */
package stage.sector

import app.content2.CoroutineUtils as FlowOps
import kotlinx.coroutines.flow.Flow
import presentation.feature.stage.widget.StageSectorVideoView
import presentation.widget.video.PlayerCommand
import stage.StageItemUi
import app.video.state.SuspendMediaLoader
import androidx.media3.common.Player

/**
 * Applies the commands of the given flow to the sector's player.
 */
class SectorVideoFlowRunner(
    private val playerProvider: () -> Player?,
    private val bindAction: (Player, StageItemUi) -> Unit,
    private val view: StageSectorVideoView,
    private val positionProvider: () -> Int,
    private val setPlayerAction: (Player, StageItemUi) -> Unit
) : SuspendMediaLoader<StageItemUi> {
    override suspend fun load(commandFlow: Flow<PlayerCommand<StageItemUi>>) {
        val commands = FlowOps.wrap(commandFlow)
        // A fresh sink is built on each load call, but it holds only these constructor values, so
        // no state carries over between commands.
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
