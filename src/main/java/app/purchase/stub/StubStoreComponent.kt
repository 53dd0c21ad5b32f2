/*
 * Fills the FactoryHolder members for the stub store with fixed placeholders: access stays in the
 * ModuleFlag state, the subscription list is empty, sign-in yields only the default loader, and
 * purchases go to a no-op API factory. The class takes no constructor arguments, so each instance
 * behaves the same.
 */
package app.purchase.stub

import app.access.AccessManager
import app.access.AccessPurchaseManager
import app.access.ExpiredAccessManager
import app.access.AccessState.Denied as ModuleFlag
import app.access.PurchaseListAccessPurchaseManager
import app.tellezo.TelleZoProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import web.purchase.NoOpEvmeZaIapApi
import web.purchase.EvmeZaIapApi

/**
 * Stub Store
 */
/**
 * DI component for [ModelLoader.StoreType.STUB_STORE].
 */
internal class StubStoreComponent : FactoryHolder {

    override val config: FactoryHolder.Config? = null

    override val productCatalog: AccessManager = ExpiredAccessManager(ModuleFlag)
    override val subscriptionsSource: AccessPurchaseManager = PurchaseListAccessPurchaseManager(emptyList())
    override val authProvider: TelleZoProvider = StubStoreAuthProvider()

    override val purchaseRepository: EvmeZaIapApi.Factory.DirectDiFactory =
        NoOpEvmeZaIapApi.NoOpDirectDiFactory()

    /**
     * The launched coroutine has an empty body, so the returned Job completes as soon as it runs.
     */
    override fun launchInit(scope: CoroutineScope): Job = scope.launch {
    }

    class StubStoreAuthProvider : TelleZoProvider {

        /**
         * flowOf emits the single default loader and then completes.
         */
        override fun provide(): Flow<TelleZoProvider.ContentPopulator> =
            flowOf(TelleZoProvider.ContentPopulator.Loader.Default)

    }
}
