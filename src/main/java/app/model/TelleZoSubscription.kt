/*
 * Subscription state: renewal flag, nullable end date and the access category names.
 */
package app.model

import java.util.Date

data class TelleZoSubscription(
	val willRenew: Boolean,
	val endDate : Date?,
	val accessCategories: List<String>
)
