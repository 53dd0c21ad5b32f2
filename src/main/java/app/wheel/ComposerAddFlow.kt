/*
 * Wraps each SectorId from the add event flow in an ADD ListEvent. The history reducer appends
 * these, and TrimEventFlow supplies the matching TRIM events.
 */
package app.wheel

import app.flow.EventFlow
import app.model.SectorId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ComposerAddFlow(private val source: EventFlow) : Flow<ListEvent> {
    override suspend fun collect(collector: FlowCollector<ListEvent>) {
        source.collect(ComposerAddCollector(collector))
    }
    class ComposerAddCollector(private val collector: FlowCollector<ListEvent>) : FlowCollector<SectorId> {
        override suspend fun emit(value: SectorId) = collector.emit(ListEvent(value, ListEvent.Kind.ADD))
    }
}
