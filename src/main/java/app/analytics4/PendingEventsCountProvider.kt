package app.analytics4

import analytics.model.AnalyticsData
import app.analytics.PreProcessDataAnalytics
import kotlinx.coroutines.flow.first
import license.api.LicenseRepository

class PendingEventsCountProvider(val eventRepository: LicenseRepository) : PreProcessDataAnalytics.Processor {
    override val type: AnalyticsData.Key
        get() = AnalyticsData.Key.NATIVE_ANALYTICS_PENDING_EVENTS_COUNT

    /**
     * Suspends until the service's flow yields its first value, which becomes this
     * entry's text.
     */
    override suspend fun invoke(): String {
        return eventRepository.getService().first().toString()
    }
}
