/*
 * Maps analytics data to a suspend function that runs FirstLaunchIoEffect with this object as
 * owner, so no preprocessing or sending happens until that function is called.
 */
package app.analytics

import analytics.model.AnalyticsData
import app.domain.AnalyticsOptOutState
import domain.repository.AnalyticsTracker
import kotlinx.coroutines.flow.Flow

class TombstoneAnalyticsFlow(
    val analyticsOptOutFlowUseCase: AnalyticsOptOutState,
    val preProcessDataAnalytics: PreProcessDataAnalytics,
    val analyticsRepositories: List<AnalyticsTracker>
) : (AnalyticsData) -> suspend () -> Flow<Any?> {
    // Returns the effect without running it.
    override fun invoke(data: AnalyticsData): suspend () -> Flow<Any?> =
        FirstLaunchIoEffect(this, data)::invoke
}
