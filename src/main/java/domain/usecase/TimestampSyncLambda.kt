package domain.usecase

import domain.repository.IapSubscription
import kotlinx.datetime.Instant

/**
 * Re-adjusts every stored subscription against the auto-tracker state just recorded (LaunchRecordCoroutine): a stored
 * purchase that the billing flow has now recorded becomes tracked and gets its trial end, and trials ended by [now] drop.
 */
internal class TimestampSyncLambda(
    private val dummy: Int,
    private val syncManager: IapSyncManager,
    private val now: Instant,
) : (List<IapSubscription>) -> List<IapSubscription> {

    override fun invoke(existingPurchases: List<IapSubscription>): List<IapSubscription> =
        existingPurchases.map { syncManager.withAdjustedState(it, now) }
}
