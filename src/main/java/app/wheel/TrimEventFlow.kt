/*
 * Tags each sector id from the source flow as a TRIM ListEvent, the counterpart to the ADD events
 * that ComposerAddFlow builds.
 */
package app.wheel

import app.model.SectorId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrimEventFlow(private val source: Flow<SectorId>) : Flow<ListEvent> {
    override suspend fun collect(collector: FlowCollector<ListEvent>) {
        source.collect(TrimEventCollector(collector))
    }
    class TrimEventCollector(private val collector: FlowCollector<ListEvent>) : FlowCollector<SectorId> {
        override suspend fun emit(value: SectorId) = collector.emit(ListEvent(value, ListEvent.Kind.TRIM))
    }
}
