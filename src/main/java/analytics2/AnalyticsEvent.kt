/*
 * Carries an event's type and its event and user properties, all untyped.
 */
package analytics2

data class AnalyticsEvent(
  val eventType: Any?,
  val eventProperties: Any?,
  val userProperties: Any?
)
