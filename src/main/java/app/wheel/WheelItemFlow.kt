/*
 * Maps each SelectionState collected from a LiveValue to the SectorId in its value field, one id
 * per state. Collection runs inside the source's collect, so it ends only when the source
 * completes.
 */
package app.wheel

import app.flow.LiveValue
import app.model.SectorId
import app.state.SelectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WheelItemFlow(private val source: LiveValue) : Flow<SectorId> {
    override suspend fun collect(collector: FlowCollector<SectorId>) {
        source.collect(WheelItemCollector(collector))
    }
    class WheelItemCollector(private val collector: FlowCollector<SectorId>) : FlowCollector<SelectionState> {
        override suspend fun emit(value: SelectionState) = collector.emit(value.value)
    }
}
