/*
 * Collects the purchase manager's subscription results and stores a chosen paid subscription on
 * the collector for each one. run starts collection through launchIn as a child of the given scope
 * and returns at once. The flow keeps running until that scope is cancelled.
 */
package app.analytics.variables

import app.access.ActiveSubscription
import app.model.Result
import app.model.getDataOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class SubscriptionLaunchContinuation(
    private val collector: SubscriptionCollector,
) {

    suspend fun run(scope: CoroutineScope) {
        collector.accessPurchaseManager.subscriptions()
            .onEach { SubscriptionSelectorContinuation(collector).invoke(it) }
            .launchIn(scope)
    }

    internal class SubscriptionSelectorContinuation(
        private val collector: SubscriptionCollector,
    ) {

        // Prefers a paid subscription with a known product id, then any paid one
        suspend fun invoke(subscriptions: Result<List<ActiveSubscription>>) {
            // A result without data returns early and keeps the previous selection.
            val items = subscriptions.getDataOrNull() ?: return
            // An empty list, or one with no paid items, sets the field to null.
            collector.activeSubscription = items
                .firstOrNull { it.isPaid && it.receipt?.internalProductId != null }
                ?: items.firstOrNull { it.isPaid }
        }
    }
}
