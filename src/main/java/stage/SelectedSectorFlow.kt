/*
 * Narrows a flow of selection wrappers to the selected sector ids, filtering each value through
 * SelectedSectorCollector.
 */
package stage

import app.model.SectorId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectedSectorFlow(private val upstream: Flow<StageViewModelImpl.SelectedPreSelectedWrapper>) : Flow<SectorId> {
    override suspend fun collect(collector: FlowCollector<SectorId>) {
        upstream.collect(SelectedSectorCollector(collector))
    }

}
