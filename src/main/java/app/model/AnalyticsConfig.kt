/*
 * Holds the default user analytics opt-out and per-service settings keyed by string, each service
 * enabled unless set otherwise.
 */
package app.model

data class AnalyticsConfig(
    val userAnalyticsOptOutDefault: Boolean,
    val services: Map<String, Service>
) {
    data class Service(
        val enabled: Boolean = true
    )
}
