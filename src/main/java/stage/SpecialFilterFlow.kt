/*
 * Lets through only items whose id equals the stage's selected sector, when that sector is marked
 * selected, via SpecialFilterCollector.
 */
package stage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialFilterFlow(
    private val upstream: Flow<StageItemUi>,
    private val stage: StageViewModelImpl
) : Flow<StageItemUi> {
    override suspend fun collect(collector: FlowCollector<StageItemUi>) {
        upstream.collect(SpecialFilterCollector(collector, stage))
    }
}
