/*
 * Wraps one service name string in a typed value with data-class equality.
 */
package app.account

data class ServiceName(
  val name: String
)
