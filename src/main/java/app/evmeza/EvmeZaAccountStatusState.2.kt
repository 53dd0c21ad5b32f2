package app.evmeza

data class EvmeZaAccountStatusState(
    val accessibleCategories: Set<String>,
    val subscription: Subscription?,
    val credentials: Credentials,
) {
    data class Credentials(
        val username: String,
    )

    /**
     * A null expireDate lets a subscription carry no expiry time.
     */
    data class Subscription(
        val name: String,
        val accessibleCategories: Set<String>,
        val deviceEntitled: Boolean,
        val expireDate: Long?,
    )
}
