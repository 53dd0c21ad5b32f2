package app.wheel

import app.model.SectorId
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each list snapshot from the source to a single sector id: the last one, or null while the list is empty.
 */
class ListFlow2(private val source: Flow<PersistentList<SectorId>>) : Flow<SectorId?> {
    override suspend fun collect(collector: FlowCollector<SectorId?>) {
        source.collect(ListCollector(collector))
    }
    class ListCollector(private val collector: FlowCollector<SectorId?>) : FlowCollector<PersistentList<SectorId>> {
        override suspend fun emit(value: PersistentList<SectorId>) = collector.emit(value.lastOrNull())
    }
}
