package stage

import id.Flow
import id.FlowCollector

class SpecialFilterFlow(
    private val upstream: Flow<StageItemUi>,
    private val stage: StageViewModelImpl
) : Flow<StageItemUi> {
    override suspend fun collect(collector: FlowCollector<StageItemUi>) {
        // Each collection wraps the collector in a new filter that reads the selection per item.
        upstream.collect(SpecialFilterCollector(collector, stage))
    }
}
