/*
 * Syncs in-app subscriptions by reading the stored list, passing it through a caller-supplied
 * transform, and diffing the old list against the new one to derive lifecycle events. Each event
 * goes to its optional analytics handler, whose flow is launched on its own, and the transformed
 * list is then written back through the repository. A mutex allows only one sync to run at a time.
 * Separately, withAdjustedState merges a volatile cached auto-tracker snapshot into a single
 * subscription, and convert starts the auto-tracker coroutine in a given scope.
 */
package domain.usecase

import analytics.model.AnalyticsData
import app.access.AccessPurchaseManager
import app.analytics.AnalyticsFlowSender
import app.analytics.AnalyticsOptOutFlowSender
import app.analytics.AnalyticsSendFlow
import app.analytics.AnalyticsSubscriptionFlow
import callback2.Converter
import domain.repository.IapSubscription
import domain.repository.ProductOffers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.datetime.Instant
import kotlinx.datetime.toKotlinInstant
import kotlin.time.DurationUnit

/**
 * Loads the IAP subscriptions, diffs them against the transformed list
 * and passes that list to [ProductOffers.update]. Fires the matching analytics events.
 *
 * Also keeps the cached auto-tracker state used by [withAdjustedState].
 */
class IapSyncManager(
    val accessPurchaseManager: AccessPurchaseManager,
    val iapRepository: ProductOffers,
    val iapAutoTrackerPurchaseUseCase: IapAutoTrackerPurchaseUseCase,
    val canceledHandler: AnalyticsSendFlow?,
    val purchasedHandler: AnalyticsOptOutFlowSender?,
    val subscriptionStartedHandler: AnalyticsFlowSender?,
    val trialStartedHandler: AnalyticsSubscriptionFlow?,
) : Converter {

    /**
     * Volatile, so a snapshot written on one thread is seen by withAdjustedState on any other; it
     * is read without taking the mutex.
     */
    @Volatile
    var cachedState: IapAutoTrackerPurchaseUseCase.PurchaseMetadata? = null

    /**
     * Held for the whole read-diff-write cycle in syncPurchases, so two concurrent syncs cannot
     * diff against the same stale list.
     */
    val mutex = Mutex()

    data class DiffItem(
        val sub: IapSubscription,
        val event: DiffEvent,
    ) {
        // A single diff can yield two items for one subscription, so the event type travels beside
        // the subscription rather than inside it.
        sealed interface DiffEvent {
            data object SubscriptionStarted : DiffEvent
            data object TrialStarted : DiffEvent
            data object Purchased : DiffEvent
            data object Canceled : DiffEvent
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    suspend fun syncPurchases(
        injectMock: (List<IapSubscription>) -> List<IapSubscription>,
    ): Boolean {
        // Locked before the try, so a failed lock never reaches the unlock in finally; once
        // locked, the finally releases it even if reading, diffing or writing throws.
        mutex.lock()
        try {
            // Takes only the first emission from the repository flow; a null list counts as empty,
            // so every tracked subscription in the transformed list is treated as new.
            val current = iapRepository.get().first().orEmpty()
            val updated = injectMock(current)
            val diffItems = buildDiffItems(current, updated)

            val data = AnalyticsData()
            diffItems.forEach {
                val sub = it.sub
                // All events share one AnalyticsData instance; a null handler yields a null flow,
                // so that event type is silently skipped.
                val effect = when (it.event) {
                    is DiffItem.DiffEvent.SubscriptionStarted -> subscriptionStartedHandler
                        ?.invoke(data, sub)

                    is DiffItem.DiffEvent.TrialStarted -> trialStartedHandler
                        ?.invoke(data, sub) as Flow<*>?

                    is DiffItem.DiffEvent.Purchased -> purchasedHandler
                        ?.invoke(data, sub)

                    is DiffItem.DiffEvent.Canceled -> canceledHandler
                        ?.invoke(data, sub)
                }
                // Analytics are sent independently of the sync result.
                effect?.launchIn(GlobalScope)
            }
            // The result reports only the outcome of writing the transformed list, not whether any
            // analytics flow succeeded.
            return iapRepository.set(updated)()
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Adjusts sub.tracked and sub.trialEndsAt using the cached auto-tracker state.
     * Bundles the tracked/trialEndsAt overrides into a single copy.
     */
    fun withAdjustedState(sub: IapSubscription, now: Instant): IapSubscription =
        cachedState.let { cached ->
            val originalStartDate = sub.history.lastOrNull()?.timestamp ?: now
            // A per-product cached timestamp takes priority, and the snapshot-wide timestamp is
            // used only when the product has no entry.
            val subCacheState = cached?.purchases?.get(sub.key.storeProductId)
            val cachedOriginalStart = subCacheState?.timestamp
                ?: cached?.timestamp
            // The cache applies when its purchase time is within 3 minutes of the subscription's.
            val cacheStale = cachedOriginalStart
                ?.let { c ->
                    val diff = c.instant.toKotlinInstant() - originalStartDate
                    // toLong truncates toward zero, so a gap of 3 min 50 s becomes 3 and still
                    // matches, while 4 min 10 s becomes 4 and does not.
                    kotlin.math.abs(diff.toLong(DurationUnit.MINUTES)) <= 3L
                } == true
            // A match can only turn tracking on and never clears an already tracked subscription.
            val effectiveTracked = sub.tracked || cacheStale

            // A cached trial is applied only to untracked subscriptions that match the cache, and
            // only if the subscription has no trial end of its own; for example, a start at 10:00
            // with a cached 7-day trial gives an end seven days after 10:00.
            val effectiveTrialEndsAt = if (!sub.tracked && cacheStale) {
                sub.trialEndsAt
                    ?: (cachedState?.purchases ?: emptyMap())[sub.key.storeProductId]
                        ?.trial
                        ?.let { t -> originalStartDate + t }
            } else {
                sub.trialEndsAt
            }
            // A trial end at or before now becomes null, so an expired trial reads as no trial.
            val resolvedTrialEndsAt = effectiveTrialEndsAt?.takeIf { it > now }
            sub.copy(
                tracked = effectiveTracked,
                trialEndsAt = resolvedTrialEndsAt,
            )
        }

    override fun convert(scope: CoroutineScope): Job =
        scope.launch {
            IapAutoTrackerLaunchCoroutine(this@IapSyncManager)(this)
        }

    private fun buildDiffItems(
        current: List<IapSubscription>,
        updated: List<IapSubscription>,
    ) = arrayListOf<DiffItem>().apply {
        // Only tracked subscriptions in the new list are diffed, so ones that were dropped or
        // untracked produce no events.
        updated
            .filter(IapSubscription::tracked)
            .forEach { sub ->
                val storedSub = current
                    .firstOrNull { key ->
                        key.key.gatewayKey == sub.key.gatewayKey &&
                                key.key.storeProductId == sub.key.storeProductId &&
                                key.tracked
                    }
                if (storedSub != null) {
                    val nowInTrial = sub.trialEndsAt != null

                    when {
                        // A longer history means a new transaction, which is reported as
                        // Purchased; the cancel and trial checks are then skipped for this
                        // subscription.
                        sub.history.size > storedSub.history.size ->
                            add(
                                DiffItem(
                                    sub = sub,
                                    event = DiffItem.DiffEvent.Purchased,
                                )
                            )

                        else -> {
                            val wasAutoRenewActive =
                                storedSub.history.lastOrNull()?.willRenew == true
                            val isAutoRenewActive =
                                sub.history.lastOrNull()?.willRenew == true

                            // Canceled fires when the latest history entry flips willRenew from
                            // true to anything else; an empty history counts as not renewing.
                            val canceled =
                                wasAutoRenewActive && !isAutoRenewActive
                            if (canceled) {
                                add(
                                    DiffItem(
                                        sub = sub,
                                        event = DiffItem.DiffEvent.Canceled,
                                    )
                                )
                            }

                            val storedWasInTrial =
                                storedSub.trialEndsAt != null
                            // This needs renewal to be active, while canceled needs it inactive,
                            // so at most one of the two events is added.
                            val trialTransitioned =
                                storedWasInTrial && !nowInTrial && isAutoRenewActive
                            if (trialTransitioned) {
                                add(
                                    DiffItem(
                                        sub = sub,
                                        event = DiffItem.DiffEvent.Purchased,
                                    )
                                )
                            }
                        }
                    }
                } else {
                    // An unmatched subscription always gets SubscriptionStarted first, followed by
                    // TrialStarted if it has a trial end, otherwise Purchased.
                    val startedEvent = DiffItem(
                        sub = sub,
                        event = DiffItem.DiffEvent.SubscriptionStarted,
                    )
                    val secondEvent = DiffItem(
                        sub = sub,
                        event = when {
                            sub.trialEndsAt != null ->
                                DiffItem.DiffEvent.TrialStarted

                            else ->
                                DiffItem.DiffEvent.Purchased
                        },
                    )

                    add(
                        startedEvent,
                    )

                    add(
                        secondEvent,
                    )
                }
            }
    }
}
