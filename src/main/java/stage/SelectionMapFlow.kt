/*
 * Collects the non-empty lists from InitialSelectionFlow and maps each one to a single initially
 * selected item via SelectionMapCollector.
 */
package stage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectionMapFlow(private val upstream: InitialSelectionFlow, private val viewModel: StageViewModelImpl) : Flow<StageItemUi> {
    override suspend fun collect(collector: FlowCollector<StageItemUi>) {
        upstream.collect(SelectionMapCollector(collector, viewModel))
    }

}
