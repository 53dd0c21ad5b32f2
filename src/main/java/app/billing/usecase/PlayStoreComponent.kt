package app.billing.usecase

import android.app.Application
import app.access.AccessManager
import app.access.AccessPurchaseManager
import app.play.purchase.PlayInAppPurchaseAutoAcknowledge
import app.purchase.SkuDetailsSource
import app.purchase.stub.FactoryHolder
import app.purchase.stub.ModelLoader
import app.purchase.stub.StubStoreComponent
import app.tellezo.TelleZoProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.kodein.di.DirectDI
import org.kodein.di.instance
import web.purchase.EvmeZaIapApi
import web.purchase.NoOpEvmeZaIapApi

/** The Play store's creator (app/di3/ModuleBindingLambdas 16 binds it for StoreLookup). */
object PlayStoreFactory : ModelLoader.StoreFactory {

    override val storeType = ModelLoader.StoreType.PLAY_STORE

    override fun createStore(context: Application, di: DirectDI): FactoryHolder = PlayStoreComponent(di.instance(), di.instance())
}

/**
 * DI component for [ModelLoader.StoreType.PLAY_STORE]: access and subscriptions from the Play purchases; the auth
 * and the in-app purchase API are the stub store's (TelleZoAuthProviderPlay stays out of the build).
 */
class PlayStoreComponent(purchaseManager: PlayPurchaseManager, skuSource: SkuDetailsSource) : FactoryHolder {

    /** The products the Play store sells (the paywall offers its tab when a config is present). */
    class Config(val skuList: List<String>) : FactoryHolder.Config

    override val config: FactoryHolder.Config = Config(skuSource.getSkuList())

    override val productCatalog: AccessManager = PlayAccessManager(purchaseManager)

    override val subscriptionsSource: AccessPurchaseManager = purchaseManager

    override val authProvider: TelleZoProvider = StubStoreComponent.StubStoreAuthProvider()

    override val purchaseRepository: EvmeZaIapApi.Factory.DirectDiFactory = NoOpEvmeZaIapApi.NoOpDirectDiFactory()

    private val autoAcknowledge = PlayInAppPurchaseAutoAcknowledge(purchaseManager)

    /** Acknowledges the purchases not yet acknowledged while [scope] runs. */
    override fun launchInit(scope: CoroutineScope): Job = scope.launch { autoAcknowledge.autoAcknowledgeFlow.collect() }
}
