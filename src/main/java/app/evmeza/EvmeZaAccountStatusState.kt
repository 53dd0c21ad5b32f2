package app.evmeza

/**
 * Snapshot for observers; subscription is null when the status has none.
 */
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
