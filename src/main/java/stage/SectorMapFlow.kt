package stage

import app.stage.StageScreen
import app.background.VisualModel
import id.n0_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each upstream StageScreen to its decor value, one model per screen.
 */
class SectorMapFlow(private val upstream: n0_2<StageScreen>) : Flow<VisualModel> {
    override suspend fun collect(collector: FlowCollector<VisualModel>) {
        upstream.collect(SectorMapCollector(collector))
    }

}
