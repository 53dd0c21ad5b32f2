/*
 * Holds the paid subscription last picked from the purchase manager's stream. convert launches
 * that collection in the given scope and returns the job; cancelling the job stops collection.
 */
package app.analytics.variables

import app.access.AccessPurchaseManager
import app.access.ActiveSubscription
import callback2.Converter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class SubscriptionCollector(
    val accessPurchaseManager: AccessPurchaseManager,
) : Converter {
    /**
     * Stays null until a successful emission with a paid item is processed. Readers get whatever
     * was set last.
     */
    var activeSubscription: ActiveSubscription? = null

    override fun convert(scope: CoroutineScope): Job {
        return scope.launch { SubscriptionLaunchContinuation(this@SubscriptionCollector).run(this) }
    }
}
