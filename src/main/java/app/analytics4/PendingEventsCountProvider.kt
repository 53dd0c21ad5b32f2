package app.analytics4

import analytics.model.AnalyticsData
import app.analytics.PreProcessDataAnalytics
import app.content2.CoroutineUtils
import license.api.LicenseRepository

class PendingEventsCountProvider(val eventRepository: LicenseRepository) : PreProcessDataAnalytics.Processor {
    override val type: AnalyticsData.Key
        get() = AnalyticsData.Key.NATIVE_ANALYTICS_PENDING_EVENTS_COUNT

    /**
     * Suspends until CoroutineUtils.awaitValue yields the service's value, which becomes this
     * entry's text.
     */
    override suspend fun invoke(): String {
        return CoroutineUtils.awaitValue(eventRepository.getService())
    }
}
