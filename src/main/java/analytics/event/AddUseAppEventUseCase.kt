package analytics.event

import analytics.model.AnalyticsData
import analytics.period.CurrentPeriod
import analytics.period.UseAppAnalyticsConfig
import license.api.LicenseProvider
import license.api.LicenseService

/**
 * Records the use-app event of a recurrence's period: posts the period's launch count, then stores
 * the period's start so ActiveUserNewRecurring skips this period from now on.
 */
class AddUseAppEventUseCase(
    private val licenseProvider: LicenseProvider,
    private val useAppEventRepository: LicenseService
) {
    suspend fun addUseAppEvent(config: UseAppAnalyticsConfig, period: CurrentPeriod, sessionCount: Int) {
        licenseProvider.postAppLaunchCount(AnalyticsData(), config, period)
        useAppEventRepository.update(config.id, period.start)
    }
}
