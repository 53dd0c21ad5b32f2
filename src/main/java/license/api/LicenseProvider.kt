package license.api

import analytics.model.AnalyticsData
import analytics.period.CurrentPeriod
import analytics.period.UseAppAnalyticsConfig

interface LicenseProvider {
    /**
     * Suspends while building; returns a finished List, not a stream of updates.
     */
    suspend fun create(
        analyticsData: AnalyticsData,
        config: UseAppAnalyticsConfig,
        period: CurrentPeriod,
    ): List<License2>
}
