/*
 * Wraps one name string in a typed value with data-class equality.
 */
package app.account

data class ClientName(
  val name: String
)
