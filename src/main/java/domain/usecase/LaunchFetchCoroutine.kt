/*
 * Runs a sync that merges the latest active subscriptions into stored purchases.
 */
package domain.usecase

import app.access.ActiveSubscription
import app.model.Result
import app.model.getDataOrNull

internal class LaunchFetchCoroutine(private val syncManager: IapSyncManager) : suspend (Result<List<ActiveSubscription>>) -> Unit {
    override suspend fun invoke(result: Result<List<ActiveSubscription>>) {
        // A null from getDataOrNull still runs a sync, with an empty batch.
        syncManager.syncPurchases(TrackerLambda(0, syncManager, result.getDataOrNull() ?: emptyList()))
    }
}
