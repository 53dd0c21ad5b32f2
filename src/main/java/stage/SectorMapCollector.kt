package stage

import app.background.VisualModel
import app.stage.StageScreen
import kotlinx.coroutines.flow.FlowCollector

class SectorMapCollector(private val downstream: FlowCollector<VisualModel>) : FlowCollector<StageScreen> {
    override suspend fun emit(value: StageScreen) {
        // Forwards the background visual; StateMapCollector forwards the foreground one from the same screen.
        downstream.emit(value.decor.backgroundVisualModel)
    }

}
