/*
 * Unwraps each wrapper's value as a SectorId.
 */
package stage

import app.model.SectorId
import kotlinx.coroutines.flow.FlowCollector

class ValueFlowCollector<T>(
    private val downstream: FlowCollector<SectorId>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Both casts can fail: a value that is not a wrapper, or a wrapped value that is null or
        // not a SectorId, throws.
        downstream.emit((value as StageViewModelImpl.SelectedPreSelectedWrapper).value as SectorId)
    }
}
