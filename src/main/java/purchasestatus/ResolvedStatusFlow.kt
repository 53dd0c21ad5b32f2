/*
 * Combines six resolved-string flows for one subscription into ActiveSubscription states.
 * combineInternal waits until each flow has emitted, then emits a new state whenever any flow
 * emits again. Each state pairs the latest strings with the subscription's fixed fields. The
 * file-level suppression gives access to the coroutines library's internal combine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package purchasestatus

import app.access.ActiveSubscription
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

class ResolvedStatusFlow(
    private val flows: Array<Flow<String?>>,
    private val combiner: ActiveSubscription
) : Flow<PurchaseStatusState.ActiveSubscription> {
    override suspend fun collect(collector: FlowCollector<PurchaseStatusState.ActiveSubscription>) {
        collector.combineInternal(flows, ArrayFactory(flows)) { resolved ->
            val gatewayTitle = resolved[0]
            val username = resolved[1]
            val subscriptionTitle = resolved[2]
            val subscriptionName = resolved[3]
            val subscriptionWarning = resolved[4]
            val description = resolved[5]
            // Expiration is rebuilt on every combination from the subscription's unchanging date
            // and willRenew values.
            val transform = PurchaseStatusState.ActiveSubscription.Expiration(
                combiner.expiration.date,
                combiner.expiration.willRenew
            )
            emit(
                PurchaseStatusState.ActiveSubscription(
                    combiner.gatewayKey,
                    gatewayTitle,
                    combiner.isPaid,
                    combiner.accessibleCategories,
                    username,
                    subscriptionTitle,
                    subscriptionName,
                    subscriptionWarning,
                    description,
                    transform,
                    combiner.manage,
                    combiner.signOut
                )
            )
        }
    }

    /**
     * Sized to the flow count so that each slot in the array handed to the transform matches one
     * input flow.
     */
    private class ArrayFactory(private val flows: Array<*>) : () -> Array<String?> {
        override fun invoke(): Array<String?> = arrayOfNulls(flows.size)
    }
}
