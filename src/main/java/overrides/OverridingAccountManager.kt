package overrides

import account.AccountManager

/**
 * The [AccountManager] that the DI config binds over any other (app/di3/Config kind 28, a
 * singleton). Its only reader is the screens' analytics data (the current user's id). Nothing in
 * this version of the app signs a user into it: its store holds no user, so the analytics data
 * carries no user id.
 */
class OverridingAccountManager : AccountManager {
    override val store: AccountManager.Store = Store()

    private class Store : AccountManager.Store {
        override fun currentUser(): AccountManager.User? = null
    }
}
