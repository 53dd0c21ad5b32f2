/*
 * Records the latest purchase metadata and then runs a sync stamped with the current time.
 */
package domain.usecase

import kotlinx.datetime.Clock

internal class LaunchRecordCoroutine(private val syncManager: IapSyncManager) : suspend (IapAutoTrackerPurchaseUseCase.PurchaseMetadata) -> Unit {
    override suspend fun invoke(purchase: IapAutoTrackerPurchaseUseCase.PurchaseMetadata) {
        // The metadata is stored before syncPurchases is called.
        syncManager.cachedState = purchase
        syncManager.syncPurchases(TimestampSyncLambda(0, syncManager, Clock.System.now()))
    }
}
