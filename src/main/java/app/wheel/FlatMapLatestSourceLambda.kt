/*
 * Forwards every value of viewModel.visualModelFlow for the given model into the collector,
 * suspending until that flow completes.
 */
package app.wheel

import app.background.VisualModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class FlatMapLatestSourceLambda(private val viewModel: WheelViewModelImpl) :
    suspend (FlowCollector<Any?>, VisualModel) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, model: VisualModel) {
        collector.emitAll(viewModel.visualModelFlow(model))
    }
}
