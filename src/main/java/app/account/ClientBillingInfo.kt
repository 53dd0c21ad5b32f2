/*
 * Immutable value holding a client's billing country, currency and locale as strings.
 */
package app.account

data class ClientBillingInfo(
  val country: String,
  val currency: String,
  val locale: String
)
