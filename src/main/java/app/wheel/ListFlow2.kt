package app.wheel

import app.model.SectorId
import id.Z_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each list snapshot from the source to a single sector id through ub.w_2.X.
 */
class ListFlow2(private val source: Z_2) : Flow<SectorId> {
    override suspend fun collect(collector: FlowCollector<SectorId>) {
        source.collect(ListCollector(collector))
    }
    class ListCollector(private val collector: FlowCollector<SectorId>) : FlowCollector<Zc.c_2> {
        override suspend fun emit(value: Zc.c_2) = collector.emit(ub.w_2.X(value))
    }
}
