package wheel2

import app.cache.DependencyFactory
import data.asset_delivery_play.worker.ContentSupplier
import app.content2.CoroutineUtils
import app.video.state.SuspendMediaLoader
import app.wheel.WheelItemUi
import kotlinx.coroutines.flow.Flow
import presentation.feature.navigation.NavigationLambda
import presentation.feature.wheel.widget.WheelSectorVideoView
import presentation.widget.video.PlayerCommand

/**
 * The constructor values go directly into the matching function parameters of VideoStateCollector.
 */
class SectorVideoCollector(
    private val playerProvider: ContentSupplier,
    private val playerBinder: NavigationLambda,
    private val sectorView: WheelSectorVideoView,
    private val positionProvider: DependencyFactory,
    private val seekAction: NavigationLambda,
) : SuspendMediaLoader<WheelItemUi> {
    override suspend fun load(source: Flow<PlayerCommand<WheelItemUi>>) {
        // Each load call builds a new VideoStateCollector and suspends until the wrapped flow
        // completes.
        CoroutineUtils.wrapFlow(source)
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
