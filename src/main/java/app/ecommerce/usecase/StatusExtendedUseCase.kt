/*
 * Combines the account status, the categories granted by active subscriptions and the local sync
 * status into one shared `StatusExtended` value. The subscription list is reduced by
 * `PurchasedSkusFlow` to the category set of a single subscription; null sets are dropped before
 * combining. A failed status passes through as Left, and a null status gives Right(null).
 * `convert` keeps the shared flow collected in a caller's scope, and `invoke` returns the same
 * shared instance.
 */
package app.ecommerce.usecase

import app.access.AccessPurchaseManager
import app.access.ActiveSubscription
import app.account.Status
import app.account.StatusExtended
import app.account.SyncStatus
import pelvorix.ecommerce.entity.SyncStatusEntity
import app.flow.LiveValue
import app.flow3.toSharedFlow
import app.io.compareNullable
import app.model.Result
import app.model.getDataOrNull
import app.sync.FlowCollector as SyncLocalRepository
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import callback2.Converter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import registration.remote.toResponse
import serialization.Serializer

class StatusExtendedUseCase(
    private val statusUseCase: StatusUseCase,
    private val accessPurchaseManager: AccessPurchaseManager,
    private val syncLocalRepository: SyncLocalRepository,
    private val serializer: Serializer
) : Converter, () -> LiveValue<Either<Throwable, StatusExtended?>> {

    val shared: LiveValue<Either<Throwable, StatusExtended?>> = combine(
        statusUseCase(),
        PurchasedSkusFlow(accessPurchaseManager.subscriptions())
            .filterNotNull()
            .distinctUntilChanged(),
        syncLocalRepository.get()
    ) { statusResult: Either<Throwable, Status?>, activeSkus: Set<String>, syncStatus: SyncStatus? ->
        statusResult.fold({ it.left() }) { status ->
            status
                ?: return@fold null.right()
            // The active subscription grants categories the status does not list yet
            val hasNewAccessSku = !status.accessibleCategories.containsAll(activeSkus)

            // Only error-free log entries count as successful syncs.
            val lastSuccess = syncStatus?.logs.orEmpty().filter {
                it.error == null
            }

            // Latest creation time over all entries, failed ones included, or null when there are
            // no logs.
            val lastCreatedAt = syncStatus?.logs.orEmpty().maxOfOrNull {
                it.createdAt
            }

            val lastSuccessCreatedAt = lastSuccess.maxOfOrNull {
                it.createdAt
            }


            // Usernames from successful syncs that differ from the current credentials,
            // deduplicated; for example, logs by "a" and "b" with current user "a" give {"b"}.
            val warning = lastSuccess.filter {
                it.username != status.credentials.username
            }.map { it.username }.toSet().let {
                StatusExtended.Warning(
                    lastCreatedAt,
                    lastSuccessCreatedAt,
                    it,
                    syncStatus?.run {
                        // A failed encoding becomes null through getOrNull, so the warning is
                        // still built.
                        serializer.encode(toResponse(), SyncStatusEntity::class)
                    }?.getOrNull(),
                    syncStatus
                )
            }

            (if (hasNewAccessSku) {
                // The warning fills the second slot only when a subscription grants unlisted
                // categories; otherwise that slot is null.
                StatusExtended(status, warning, warning)
            } else StatusExtended(status, null, warning))
                .right()
        }
    }.toSharedFlow(true)


    /**
     * Collects the shared flow in the given scope and discards the values, until the returned job
     * is cancelled.
     */
    override fun convert(scope: CoroutineScope): Job =
        scope.launch { shared.collect() }


    /**
     * Keeps only subscriptions whose receipt carries an internal product id.
     */
    object HasAccountFilter : (ActiveSubscription) -> Boolean {
        override fun invoke(subscription: ActiveSubscription): Boolean {
            return subscription.receipt?.internalProductId != null
        }
    }

    /**
     * Orders subscriptions by receipt dataId, with null ids handled by compareNullable.
     */
    private class ByNameComparator : Comparator<ActiveSubscription> {
        override fun compare(first: ActiveSubscription, second: ActiveSubscription): Int {
            val accountId1 = first.receipt?.dataId
            val accountId2 = second.receipt?.dataId
            return compareNullable(accountId1, accountId2)
        }
    }

    class PurchasedSkusFlow(
        private val upstream: Flow<Result<List<ActiveSubscription>>>
    ) : Flow<Set<String>?> {

        class PurchasedSkusCollector(
            private val collector: FlowCollector<Set<String>?>
        ) : FlowCollector<Result<List<ActiveSubscription>>> {
            override suspend fun emit(value: Result<List<ActiveSubscription>>) {
                val list = value.getDataOrNull()
                // Among filtered subscriptions, picks the one with the most categories;
                // maxByOrNull keeps the first of equal counts, so the dataId sort breaks ties.
                val skuMap = list?.asSequence()?.filter(HasAccountFilter)?.sortedWith(
                    ByNameComparator()
                )?.maxByOrNull {
                    it.accessibleCategories.count()
                }?.accessibleCategories

                // Emits null when the result holds no data or no subscription passes the filter.
                collector.emit(skuMap)
            }
        }

        override suspend fun collect(collector: FlowCollector<Set<String>?>) {
            upstream.collect(PurchasedSkusCollector(collector))
        }
    }


    override fun invoke(): LiveValue<Either<Throwable, StatusExtended?>> =
        shared
}
