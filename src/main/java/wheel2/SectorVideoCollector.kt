/*
 * Loads wheel-item video by collecting a stream of player commands with a VideoStateCollector,
 * which is built from the player provider, binder, view, position and seek callbacks given here.
 */
package wheel2

import androidx.media3.common.Player
import app.content2.CoroutineUtils
import app.video.state.SuspendMediaLoader
import app.wheel.WheelItemUi
import kotlinx.coroutines.flow.Flow
import presentation.feature.wheel.widget.WheelSectorVideoView
import presentation.widget.video.PlayerCommand

class SectorVideoCollector(
    private val playerProvider: () -> Player?,
    private val playerBinder: (Player, WheelItemUi) -> Unit,
    private val sectorView: WheelSectorVideoView,
    private val positionProvider: () -> Int,
    private val seekAction: (Player, WheelItemUi) -> Unit,
) : SuspendMediaLoader<WheelItemUi> {
    override suspend fun load(source: Flow<PlayerCommand<WheelItemUi>>) {
        // The command flow first passes through CoroutineUtils.wrap, and each load call collects
        // it into a fresh VideoStateCollector.
        CoroutineUtils.wrap(source)
            .collect(
                VideoStateCollector(
                    playerProvider = playerProvider,
                    playerRebinder = playerBinder,
                    sectorView = sectorView,
                    positionProvider = positionProvider,
                    seekAction = seekAction,
                )
            )
    }
}
