package app.purchase.stub

import app.access.AccessManager
import app.access.AccessPurchaseManager
import app.tellezo.TelleZoProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import web.purchase.EvmeZaIapApi

/**
 * The store component that DI hands the paywall and the billing settings: what one store
 * (see [ModelLoader.StoreType]) grants, which purchases it holds, the auth it vouches for and
 * its in-app purchase API. [ModelLoader.StoreFactory.createStore] builds it.
 */
interface FactoryHolder {

    val config: Config?

    val productCatalog: AccessManager

    val subscriptionsSource: AccessPurchaseManager

    val authProvider: TelleZoProvider

    val purchaseRepository: EvmeZaIapApi.Factory.DirectDiFactory

    /** Starts whatever the store must load; the returned job ends when that is done. */
    fun launchInit(scope: CoroutineScope): Job

    /** The store's own settings. */
    interface Config
}
