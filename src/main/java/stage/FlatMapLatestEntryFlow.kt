package stage

import app.background.Background
import app.background.VisualModel
import app.content2.collectTo
import kotlinx.coroutines.flow.FlowCollector

class FlatMapLatestEntryFlow(private val stage: StageViewModelImpl) {
    suspend operator fun invoke(collector: FlowCollector<Background>, visualArgs: VisualModel) {
        // Every Background the use case yields for these args is forwarded.
        stage.visualModelFlowUseCase(visualArgs).collectTo(collector)
    }
}
