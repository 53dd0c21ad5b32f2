/*
 * Maps three short subscription period codes to period labels and lists them.
 */
package billing

val billingSubscriptionMap =
    mapOf("1m" to "1month", "6m" to "6months", "12m" to "1year")
val billingSubscriptionPeriodCodes = listOf("1m", "6m", "12m")
