package account

/**
 * The signed-in account. Screens read the current user's id from its [store]
 * (analytics); the DI config binds [overrides.OverridingAccountManager] for it.
 */
interface AccountManager {
    val store: Store

    /** Holds the account's user, if one is signed in. */
    interface Store {
        fun currentUser(): User?
    }

    interface User {
        val id: String
    }
}
