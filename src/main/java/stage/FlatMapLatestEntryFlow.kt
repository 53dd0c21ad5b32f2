/*
 * Forwards every Background from the stage's visual-model use case for the given args into the
 * collector, suspending until that flow completes.
 */
package stage

import app.background.Background
import app.background.VisualModel
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.FlowCollector

class FlatMapLatestEntryFlow(private val stage: StageViewModelImpl) {
    suspend operator fun invoke(collector: FlowCollector<Background>, visualArgs: VisualModel) {
        collector.emitAll(stage.visualModelFlowUseCase(visualArgs))
    }
}
