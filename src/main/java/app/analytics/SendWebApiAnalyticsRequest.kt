/*
 * Holds an event name, string parameters and target service names.
 */
package app.analytics

data class SendWebApiAnalyticsRequest(
    val eventName: String,
    val parameters: Map<String, String>,
    val services: List<String>,
)
