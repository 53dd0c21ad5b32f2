/*
 * Turns a LiveValue of SelectedPreSelectedWrapper into a flow of the SectorId held in each
 * wrapper's value, via ValueFlowCollector.
 */
package stage

import app.flow.LiveValue
import app.model.SectorId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ValueFlow(
    private val upstream: LiveValue<StageViewModelImpl.SelectedPreSelectedWrapper>
) : Flow<SectorId> {

    override suspend fun collect(collector: FlowCollector<SectorId>) {
        upstream.collect(ValueFlowCollector<StageViewModelImpl.SelectedPreSelectedWrapper>(collector))
    }
}
