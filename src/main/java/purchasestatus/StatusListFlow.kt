/*
 * Combines per-subscription state flows into one flow of lists. Once every input has emitted, it
 * emits a fresh list of the latest values, in input order, each time any input emits.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package purchasestatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class StatusListFlow(
    private val flows: Array<Flow<PurchaseStatusState.ActiveSubscription>>
) : Flow<List<PurchaseStatusState.ActiveSubscription>> {

    override suspend fun collect(collector: FlowCollector<List<PurchaseStatusState.ActiveSubscription>>) {
        // StatusListMapper never builds this with an empty array; it uses a single flowOf of an
        // empty list instead.
        collector.combineInternal(flows, ArrayFactory(flows)) { arr: Array<PurchaseStatusState.ActiveSubscription> ->
            emit(arr.asList())
        }
    }

    private class ArrayFactory(private val flows: Array<Flow<PurchaseStatusState.ActiveSubscription>>) :
        () -> Array<PurchaseStatusState.ActiveSubscription?> {
        override fun invoke(): Array<PurchaseStatusState.ActiveSubscription?> =
            arrayOfNulls(flows.size)
    }
}
