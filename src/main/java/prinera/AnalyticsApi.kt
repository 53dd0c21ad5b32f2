/*
 * Single-method contract for reporting an event with JSON-encoded parameters and services.
 */
package prinera

interface AnalyticsApi {
	fun trackEvent(eventName: String, parameters: String, services: String)
}
