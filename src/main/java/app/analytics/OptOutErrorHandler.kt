package app.analytics

import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.flow.Flow

/**
 * Reports a failure that the app handles without showing it (a silent exception: an asset pack
 * that failed to load, a preload that failed) to every tracker through [AnalyticsTracker.trackError].
 * The result is the flow that sends it; nothing is sent until it runs.
 */
class OptOutErrorHandler(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>,
) : (Throwable) -> Flow<Unit> {
    override fun invoke(throwable: Throwable): Flow<Unit> =
        analyticsRepositories.sendIo(analyticsOptOutFlowUseCase) { trackError(throwable) }
}
