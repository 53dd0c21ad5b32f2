/*
 * Adapts a flow of untyped values into a flow of Either values by casting each value to a list of
 * active subscriptions and wrapping it as Right.
 */
package purchasestatus

import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedStatusFlow(
    private val source: Flow<Any?>
) : Flow<Either<Nothing, List<PurchaseStatusState.ActiveSubscription>>> {

    override suspend fun collect(
        collector: FlowCollector<Either<Nothing, List<PurchaseStatusState.ActiveSubscription>>>
    ) {
        source.collect(MapCollector(collector))
    }

    private class MapCollector(
        private val downstream: FlowCollector<Either<Nothing, List<PurchaseStatusState.ActiveSubscription>>>
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // Only the List part of the cast is checked at run time; element types are erased, so
            // a non-list value throws here.
            @Suppress("UNCHECKED_CAST")
            downstream.emit((value as List<PurchaseStatusState.ActiveSubscription>).right())
        }
    }
}
