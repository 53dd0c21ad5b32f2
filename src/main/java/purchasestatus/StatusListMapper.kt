/*
 * Maps a list of subscriptions to a flow of resolved state lists. Each subscription's six template
 * fields become string flows, which are combined into one state flow per subscription. Those state
 * flows are then combined into a single list, wrapped as Right.
 */
package purchasestatus

import app.access.ActiveSubscription
import arrow.core.Either
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.Flow

class StatusListMapper(
    private val impl: PurchaseStatusApiImpl
) : (List<ActiveSubscription>) -> Flow<Either<Nothing, List<PurchaseStatusState.ActiveSubscription>>> {
    override fun invoke(data: List<ActiveSubscription>): Flow<Either<Nothing, List<PurchaseStatusState.ActiveSubscription>>> {
        // Field order in this array must match the indices ResolvedStatusFlow reads.
        val resolvedFlows = data.map { subscription ->
            ResolvedStatusFlow(
                flows = arrayOf(
                    impl.resolveField(subscription.gatewayTitle),
                    impl.resolveField(subscription.username),
                    impl.resolveField(subscription.subscriptionTitle),
                    impl.resolveField(subscription.subscriptionName),
                    impl.resolveField(subscription.subscriptionWarning),
                    impl.resolveField(subscription.description)
                ),
                combiner = subscription
            )
        }
        return MappedStatusFlow(
            source = if (resolvedFlows.isEmpty()) {
                // An empty input still yields one empty list, because combining zero flows would
                // emit nothing.
                flowOf(emptyList<PurchaseStatusState.ActiveSubscription>())
            } else {
                StatusListFlow(resolvedFlows.toTypedArray<Flow<PurchaseStatusState.ActiveSubscription>>())
            }
        )
    }
}
