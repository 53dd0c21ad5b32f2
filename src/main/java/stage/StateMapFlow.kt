package stage

import app.stage.StageScreen
import app.background.VisualModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Like SectorMapFlow, but emits each screen's foreground visual (null: none).
 */
class StateMapFlow(private val upstream: StateFlow<StageScreen>) : Flow<VisualModel?> {
    override suspend fun collect(collector: FlowCollector<VisualModel?>) {
        upstream.collect(StateMapCollector(collector))
    }

}
