/*
 * Holds an immutable snapshot of purchase status: either the error from loading or the list of
 * active subscriptions. Each subscription carries display fields, an expiration whose fields
 * default to null, and optional manage and signOut actions that the bridge invokes with its
 * fragment.
 */
package purchasestatus

import arrow.core.Either
import datetime.QueryTimestamp

data class PurchaseStatusState(
    val content: Either<Throwable, List<ActiveSubscription>>,
) {

    data class ActiveSubscription(
        val gatewayKey: String,
        val gatewayTitle: String?,
        val isPaid: Boolean,
        val accessibleCategories: Set<String>,
        val username: String?,
        val subscriptionTitle: String?,
        val subscriptionName: String?,
        val subscriptionWarning: String?,
        val description: String?,
        val expiration: Expiration,
        val manage: ((Any) -> Unit)?,
        val signOut: ((Any) -> Unit)?,
    ) {

        data class Expiration(
            val date: QueryTimestamp? = null,
            val willRenew: Boolean? = null,
        )
    }
}
