/*
 * Holds the dependencies for startup-time reporting and hands each call, with its boot and launch
 * counts, to StartUpTimeSend, with this object as owner.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker
import domain.repository.PreferencesRepository
import kotlinx.coroutines.flow.Flow
import java.util.Optional
import java.util.concurrent.atomic.AtomicInteger

class StartUpTimeAnalyticsFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>,
    val settingsRepository: PreferencesRepository,
) : (AnalyticsData, Long, Long) -> Flow<Optional<AnalyticsData?>> {
    /**
     * Shared by every call on this instance, and written by StartUpTimeCounterStep, which holds
     * this flow.
     */
    val counter = AtomicInteger(0)
    /**
     * Builds the result at once, and the boot and launch counts pass through unchanged.
     */
    override fun invoke(data: AnalyticsData, bootCount: Long, launchCount: Long) =
        StartUpTimeSend(this, data, bootCount, launchCount)
}
