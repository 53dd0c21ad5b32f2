/*
 * A single function object that runs one of three actions on the value it receives, chosen by
 * caseIndex, after casting owner and payload to the types that action needs. Cases 1 and 2 send an
 * analytics event through the owner's repositories and opt-out use case, and case 3 binds a promo
 * code dialog's state. Any other index throws IllegalArgumentException.
 */
package app.tordarix

import analytics.model.AnalyticsData
import app.analytics.SendCacheStorageLocationAnalyticsJob
import app.analytics.SendIapProductFlow
import app.analytics.StorageLocationAnalyticsFlow
import app.analytics.sendIapPurchased
import app.analytics.sendToRepositories
import app.model.CacheStorageLocation
import app.promocode.PromoCodeFragment
import app.navigation2.Binding
import app.databinding.DialogPaywallPromocodeBinding

/**
 * owner and payload carry no types, so each must match what its case casts to, or invoke throws
 * ClassCastException.
 */
class DispatchFunction(
    @JvmField val caseIndex: Int,
    @JvmField val owner: Any?,
    @JvmField val payload: Any?,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (caseIndex) {
        1 -> {
            val repository = owner as StorageLocationAnalyticsFlow
            // The nullable cast lets a null payload through as a null storage location.
            val frameFit = payload as CacheStorageLocation?
            sendToRepositories(repository.analyticsRepositories, repository.analyticsOptOutFlowUseCase) { tracker ->
                with(SendCacheStorageLocationAnalyticsJob(value as AnalyticsData, frameFit)) { tracker.invoke() }
            }
        }
        2 -> {
            val viewState = owner as SendIapProductFlow
            val request = payload as String
            sendToRepositories(viewState.analyticsRepositories, viewState.analyticsOptOutFlowUseCase) { tracker ->
                tracker.sendIapPurchased(value as AnalyticsData, request)
            }
        }
        3 -> {
            val fragment = owner as PromoCodeFragment
            fragment.bindState(payload as DialogPaywallPromocodeBinding, value as Binding.Holder)
            // Returning Unit gives this branch the Any? result that invoke needs.
            Unit
        }
        // The other kinds stand in DispatchFunction.kt, which stays out of the build.
        else -> throw IllegalArgumentException("DispatchFunction kind $caseIndex")
    }
}
