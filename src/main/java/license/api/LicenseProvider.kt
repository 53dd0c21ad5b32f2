package license.api

import analytics.model.AnalyticsData
import analytics.period.CurrentPeriod
import analytics.period.UseAppAnalyticsConfig

interface LicenseProvider {
    /** Posts the launch count of the period (AnalyticsRepositoryImpl, the one implementation). */
    suspend fun postAppLaunchCount(
        data: AnalyticsData,
        config: UseAppAnalyticsConfig,
        period: CurrentPeriod,
    )
}
