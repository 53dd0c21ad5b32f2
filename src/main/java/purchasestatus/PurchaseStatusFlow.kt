/*
 * Wraps an upstream flow of subscription lists or errors and emits each value as a
 * PurchaseStatusState, one for one and in upstream order. Each collect call collects upstream
 * again, and the inner collector forwards every mapped value into the caller's collector.
 */
package purchasestatus

import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PurchaseStatusFlow(
    private val upstream: Flow<Either<Throwable, List<PurchaseStatusState.ActiveSubscription>>>,
) : Flow<PurchaseStatusState> {

    override suspend fun collect(collector: FlowCollector<PurchaseStatusState>) {
        upstream.collect(PurchaseStatusBillingSinkFlowCollector(collector))
    }

    private class PurchaseStatusBillingSinkFlowCollector(
        private val collector: FlowCollector<PurchaseStatusState>,
    ) : FlowCollector<Either<Throwable, List<PurchaseStatusState.ActiveSubscription>>> {

        override suspend fun emit(value: Either<Throwable, List<PurchaseStatusState.ActiveSubscription>>) {
            val content = value
            collector.emit(PurchaseStatusState(content))
        }
    }
}
