/*
 * Holds a token string together with a nullable expiry date.
 */
package app.model

import java.util.Date

data class TelleZoToken(
	val data : String,
	val expiryDate : Date?
)
