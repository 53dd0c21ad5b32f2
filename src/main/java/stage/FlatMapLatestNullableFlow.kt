/*
 * Streams the backgrounds of the stage's visual-model use case into the collector when visual args
 * are present, and stands in an explicit value when they are absent.
 */
package stage

import app.background.Background
import app.background.VisualModel
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

class FlatMapLatestNullableFlow(private val stage: StageViewModelImpl) {
    suspend operator fun invoke(collector: FlowCollector<Background?>, visualArgs: VisualModel?) {
        collector.emitAll(when (visualArgs) {
            // Null args yield exactly one null Background, then completion.
            null -> flowOf<Background?>(null)
            else -> stage.visualModelFlowUseCase(visualArgs)
        })
    }
}
