package app.analytics

import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker

/**
 * Reports a failure that the app handles without showing it (a silent exception: an asset pack
 * that failed to load, a preload that failed) to every tracker through [AnalyticsTracker.trackError].
 * The result is the IO that sends it; nothing is sent until it runs.
 */
class OptOutErrorHandler(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>,
) : (Throwable) -> IoEffectAction {
    override fun invoke(throwable: Throwable): IoEffectAction =
        analyticsRepositories.sendIo(analyticsOptOutFlowUseCase) { it.trackError(throwable) }
}
