package stage

import app.stage.StageScreen
import app.background.VisualModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each upstream StageScreen to its background visual, one model per screen.
 */
class SectorMapFlow(private val upstream: StateFlow<StageScreen>) : Flow<VisualModel> {
    override suspend fun collect(collector: FlowCollector<VisualModel>) {
        upstream.collect(SectorMapCollector(collector))
    }

}
