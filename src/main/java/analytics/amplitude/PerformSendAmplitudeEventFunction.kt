/*
 * Wraps a receiver as a four-argument suspend function. invoke casts the receiver to
 * AmplitudeAnalytics and forwards the analytics data, event type, properties and identity flag to
 * performSendAmplitudeEvent, returning its result.
 */
package analytics.amplitude

import analytics.model.AnalyticsData

internal class PerformSendAmplitudeEventFunction(private val receiver: Any) :
    suspend (@ParameterName(name = "analyticsData") AnalyticsData, @ParameterName(name = "eventType") String, @ParameterName(
        name = "properties"
    ) Map<String, Any?>, @ParameterName(name = "identity") Boolean) -> Any? {
    override suspend fun invoke(
        analyticsData: AnalyticsData,
        eventType: String,
        properties: Map<String, Any?>,
        identity: Boolean
    ): Any? {
        return (receiver as AmplitudeAnalytics).performSendAmplitudeEvent(
            analyticsData,
            eventType,
            properties,
            identity
        )
    }
}
