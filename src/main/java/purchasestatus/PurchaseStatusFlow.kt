package purchasestatus

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PurchaseStatusFlow(
    private val upstream: Flow<Either<Throwable, List<EvmeZaStatusState.ActiveSub2>>>,
) : Flow<EvmeZaStatusState> {

    override suspend fun collect(collector: FlowCollector<EvmeZaStatusState>) {
        upstream.collect(PurchaseStatusBillingSinkFlowCollector(collector))
    }

    private class PurchaseStatusBillingSinkFlowCollector(
        private val collector: FlowCollector<EvmeZaStatusState>,
    ) : FlowCollector<Either<Throwable, List<EvmeZaStatusState.ActiveSub2>>> {

        override suspend fun emit(value: Either<Throwable, List<EvmeZaStatusState.ActiveSub2>>) {
            val content = value
            collector.emit(EvmeZaStatusState(content))
        }
    }
}
