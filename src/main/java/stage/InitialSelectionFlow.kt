/*
 * Wraps an upstream flow of item lists so that collecting it yields only non-empty lists, via
 * InitialSelectionCollector.
 */
package stage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InitialSelectionFlow(private val upstream: Flow<List<StageItemUi>>) : Flow<List<StageItemUi>> {
    override suspend fun collect(collector: FlowCollector<List<StageItemUi>>) {
        upstream.collect(InitialSelectionCollector(collector))
    }

}
