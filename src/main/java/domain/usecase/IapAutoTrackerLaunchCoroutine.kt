/*
 * Starts two collectors in the given scope. Subscription results from the purchase manager trigger
 * a fetch sync, and each non-null purchase state triggers a record sync.
 */
package domain.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class IapAutoTrackerLaunchCoroutine(private val syncManager: IapSyncManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // debounce(5000L) passes a result on only after five seconds with no newer one, so a burst
        // becomes one sync; launchIn returns at once.
        syncManager.accessPurchaseManager.subscriptions().debounce(5000L).onEach(LaunchFetchCoroutine(
            syncManager
        )).launchIn(scope)
        syncManager.iapAutoTrackerPurchaseUseCase.stateFlow.filterNotNull().onEach(LaunchRecordCoroutine(
            syncManager
        )).launchIn(scope)
    }
}
