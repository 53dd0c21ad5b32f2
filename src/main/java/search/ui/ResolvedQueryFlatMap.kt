/*
 * For each VisualModel, it emits all Background values that the owner's visual helper produces
 * from the flow visualModelFlowUseCase returns for that model.
 */
package search.ui

import app.background.VisualModel
import app.background.Background
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ResolvedQueryFlatMap(private val owner: SearchViewModelImpl) :
    suspend (FlowCollector<Background>, VisualModel) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Background>,
        value: VisualModel,
    ) {
        // Suspends until the processed flow completes.
        collector.emitAll(
            owner.visualHelper.process(
                flow = owner.visualModelFlowUseCase(value)
            )
        )
    }
}
