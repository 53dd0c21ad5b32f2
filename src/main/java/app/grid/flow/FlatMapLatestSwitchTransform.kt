/*
 * Sends every Background that the view model's visualHelper produces for the given VisualModel
 * into the collector. emitAll suspends until that processed flow completes or is cancelled.
 */
package app.grid.flow

import app.background.Background
import app.background.VisualModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class FlatMapLatestSwitchTransform(private val viewModel: GridViewModelImpl) {
    suspend fun transform(collector : FlowCollector<Background>, visualModel: VisualModel) {
        val flow = viewModel
            .visualHelper
            .process(viewModel
                .visualModelFlow(visualModel))
        collector.emitAll(flow)
    }
}
