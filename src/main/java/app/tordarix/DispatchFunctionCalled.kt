package app.tordarix

import analytics.model.AnalyticsData
import app.analytics.SendCacheStorageLocationAnalyticsJob
import app.analytics.SendIapProductFlow
import app.analytics.StorageLocationAnalyticsFlow
import app.analytics.sendIapPurchased
import app.analytics.sendToRepositories
import app.model.CacheStorageLocation

/**
 * One function object whose behaviour is chosen by caseIndex. The owner and payload are fixed at
 * construction, and value is the argument of each call. Each branch casts them to the types it
 * expects, so a mismatch throws ClassCastException when invoked.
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
        // The other kinds stand in DispatchFunction.kt, which stays out of the build (kind 3 moves back
        // when PromoCodeFragment, which builds it, comes in).
        else -> throw IllegalArgumentException("DispatchFunction kind $caseIndex")
    }
}
