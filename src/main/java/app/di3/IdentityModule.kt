package app.di3

import account.AccountManager
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import overrides.OverridingAccountManager

/**
 * The account whose user the screens' analytics data reads (no user is signed in in this version).
 * The device id is the "idModule"'s (ModuleLambdas 18).
 */
val identityModule = DI.Module("identity") {
    bind<AccountManager>() with singleton { OverridingAccountManager() }
}
