package stage.sector

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import presentation.feature.stage.widget.StageSectorVideoView
import presentation.widget.video.PlayerState
import stage.StageItemUi

/**
 * Collects player states and shows the video view once the player is ready, the preview otherwise.
 */
class SectorVideoActiveCollector(
    private val stateFlow: Flow<PlayerState<StageItemUi>>,
    private val view: StageSectorVideoView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Starts false, so leading states that are not ready change nothing; the collector keeps
        // this flag across emissions to skip repeats.
        val active = Ref.BooleanRef()

        val collector = SectorVideoVisibilityCollector(active, view)

        stateFlow.collect(collector)
    }
}
