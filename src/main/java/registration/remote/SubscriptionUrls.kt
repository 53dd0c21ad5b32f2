/*
 * Fixed endpoint addresses for subscription status, in-app purchase and customer requests, kept as
 * compile-time constants.
 */
package registration.remote

object SubscriptionUrls {
  const val STATUS_URL = "https://accounts.shop.example/api/v1/subscriptions/status"
  const val IN_APP_URL = "https://accounts.shop.example/api/v1/subscriptions/inapp"
  const val CUSTOMERS_URL = "https://accounts.shop.example/api/v1/customers"
}
