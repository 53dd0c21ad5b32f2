package stage

import app.background.VisualModel
import app.stage.StageScreen
import kotlinx.coroutines.flow.FlowCollector

class StateMapCollector(private val downstream: FlowCollector<VisualModel?>) : FlowCollector<StageScreen> {
    override suspend fun emit(value: StageScreen) {
        // Forwards the foreground visual (null: none); SectorMapCollector forwards the background one from the same screen.
        downstream.emit(value.decor.foregroundVisualModel)
    }

}
