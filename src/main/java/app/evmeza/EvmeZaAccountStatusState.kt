/*
 * Account snapshot given to observers; subscription is null when the status has none, and
 * credentials keep only the username.
 */
package app.evmeza

data class EvmeZaAccountStatusState(
  val accessibleCategories: Set<String>,
  val subscription: Subscription?,
  val credentials: Credentials,
) {
  data class Subscription(
    val name: String,
    val accessibleCategories: Set<String>,
    val deviceEntitled: Boolean,
    val expireDate: Long?,
  )

  data class Credentials(
    val username: String,
  )
}
