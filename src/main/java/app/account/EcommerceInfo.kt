/*
 * Entry keyed by a required string, with a title and URL that may be null.
 */
package app.account

data class EcommerceInfo(
  val key: String,
  val title: String?,
  val url: String?
)
