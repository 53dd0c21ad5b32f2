package app.di3

import app.di11.ArchiveViewModelFactoryBinding
import app.di2.ViewModelParams
import app.gallery.GalleryBitmapSaver
import app.gallery.SavedStateSaver
import app.gallery.StoragePermissionsProvider
import app.gallery.WebArchiveGet
import android.app.Application
import app.player.web.ArchiveViewModel
import app.player.web.PlayerFragmentFactories
import app.purchase.stub.FactoryHolder
import app.access.AccessManager
import app.access.Allowed
import app.access.AllowedAccessManager
import app.wheel.AccessManagerFactory
import presentation.feature.failure.ModuleFactory
import app.access.AccessPurchaseManager
import app.purchase.stub.StubStoreFactory
import app.purchase.stub.ModelLoader
import app.purchase.stub.StoreLookup
import app.purchase.SkuDetailsRepositoryImpl
import app.purchase.SkuDetailsSource
import app.billing.usecase.PlayPurchaseManager
import app.billing.usecase.PlayStoreFactory
import billing.billingSubscriptionPeriodCodes
import callback2.Converter
import org.kodein.di.allInstances
import app.webserver.ResourceServer
import app.webserver.WebServerImpl
import billing.BillingManager
import billing.BillingManagerImpl
import contentscore.ClearContentScoreUseCase
import data.usermodel.repository.IapRepositoryImpl
import domain.repository.ProductOffers
import domain.usecase.IapAutoTrackerPurchaseUseCase
import domain.usecase.IapSyncManager
import score.TrackContentScoreUseCase
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.kodein.di.singleton
import promo.PromoCodeValidator
import purchase.PurchaseEventBus
import purchase.PurchaseEventSource

/**
 * Module bodies selected by [index]. 16: "inAppPurchaseModule_impl" (KodeinBindings 14 imports it), the store component
 * that the paywall and the billing settings look up, made by the store factory StoreLookup picks (the stub store's or
 * the Play store's) as KodeinBindingFactory 17 (moved aside) made it. 19: "webArchiveModule_impl" (KodeinBindings 16 imports it), the
 * web archive player's bindings as app.di11's type tokens list them: its view model (one per owner,
 * built from the saved state by StatefulViewModelFactory 1) and what that view model takes, with the
 * local server that serves the archive's pages (ResourceServer, which the web view models look up) and the
 * user-score use cases over the content-score store (MetricsStore).
 */
class ModuleBindingLambdas(private val index: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (index) {
        16 -> with(p1 as DI.Builder) {
            // The store the app was installed from (StoreLookup: the Play store for Play's installer, else the stub store), as
            // KodeinBindingFactory 17 (moved aside) chose it; its component starts (launchInit) with the app's workers.
            bind<ModelLoader.StoreFactory>() with singleton { PlayStoreFactory }
            bind<FactoryHolder>() with singleton {
                StoreLookup.find(instance(), StubStoreFactory.creators + allInstances<ModelLoader.StoreFactory>())!!.createStore(instance(), directDI)
            }
            bind<Converter>() with singleton { Converter { scope -> instance<FactoryHolder>().launchInit(scope) } }
            // The Play store's products (the billing sku codes) and purchases, built only when the Play store is asked for.
            bind<SkuDetailsSource>() with singleton { SkuDetailsRepositoryImpl(instance(), billingSubscriptionPeriodCodes) }
            bind<PlayPurchaseManager>() with singleton { PlayPurchaseManager(instance(), instance(), instance<SkuDetailsSource>() as SkuDetailsRepositoryImpl) }
            // The screens' "access_manager": the first commit's combined manager (ModuleFactory's default branch) over the free
            // categories, the test one, what the store grants and what the account's (ecommerce) status grants.
            bind<AccessManager>(tag = "access_manager") with singleton(creator = ModuleFactory(-1) as NoArgBindingDI<Any>.() -> AccessManager)
            // The free manager (app/wheel/AccessManagerFactory 27, as BindingFactory 7 binds it) opens the free category (DEMO),
            // and the paid ones while the content's country is a free one; the test manager opens none (no test purchases here),
            // its creator stands nowhere.
            bind<AccessManager>(tag = "access_manager::free") with singleton(creator = AccessManagerFactory(27) as NoArgBindingDI<Any>.() -> AccessManager)
            bind<AccessManager>(tag = "access_manager::test") with singleton { AllowedAccessManager(Allowed(emptySet())) }
            // The purchases the store holds, as its component gives them.
            bind<AccessPurchaseManager>() with singleton { instance<FactoryHolder>().subscriptionsSource }
            // The promo codes this store takes (the paywall's view model and the promo dialog look it up): none, in either
            // store. The Play store's promo service (app/purchase/PromoCodeServiceImpl) is of
            // another version (its use() form stands nowhere in the build).
            bind<PromoCodeValidator>() with singleton { PromoCodeValidator.DisabledPromoCodeValidator() }
            // The IAP auto-tracker (a Converter: MainApplication starts it): the stored subscriptions (the "iap" store) kept in
            // step with the store's and with the purchases the billing flow records, sending the subscription events.
            bind<ProductOffers>() with singleton { IapRepositoryImpl(instance(arg = "iap"), instance()) }
            bind<IapAutoTrackerPurchaseUseCase>() with singleton { IapAutoTrackerPurchaseUseCase() }
            // The Play billing layer (its connections), resolved only when the Play store asks for it; the purchase events it
            // publishes go to the event bus (BindingFactory2 11 made it; nothing bound it).
            bind<BillingManager>() with singleton { BillingManagerImpl(instance(), instance(), instance()) }
            bind<PurchaseEventSource>() with singleton { PurchaseEventBus() }
            bind<IapSyncManager>() with singleton {
                IapSyncManager(instance(), instance(), instance(), instanceOrNull(), instanceOrNull(), instanceOrNull(), instanceOrNull())
            }
            Unit
        }
        19 -> with(p1 as DI.Builder) {
            bind<ArchiveViewModel>() with factory(
                creator = ArchiveViewModelFactoryBinding(StatefulViewModelFactory(1)) as BindingDI<Any>.(ViewModelParams) -> ArchiveViewModel,
            )
            bind<GalleryBitmapSaver>() with singleton(creator = GridViewModelImpl(19) as NoArgBindingDI<Any>.() -> GalleryBitmapSaver)
            bind<StoragePermissionsProvider>() with singleton { StoragePermissionsProvider() }
            bind<SavedStateSaver>() with singleton(creator = DiBindingLambda(16) as NoArgBindingDI<Any>.() -> SavedStateSaver)
            bind<ResourceServer>() with singleton { WebServerImpl(instance(), instance(), instance()) }
            bind<WebArchiveGet>() with singleton(creator = BindingFactory2(19) as NoArgBindingDI<Any>.() -> WebArchiveGet)
            // The pages' saved data (SavedStateSaver writes it, WebArchiveGet reads it back): the adapter over a key-value
            // store that stood unbound; the store name "webarchive_save_data" is a choice.
            bind<talmeno.gate.ReviewGateway>() with singleton {
                storage.StringStoreAdapter(instance<String, app.keyvalue.KeyValueStore>(arg = "webarchive_save_data"))
            }
            bind<TrackContentScoreUseCase>() with singleton { TrackContentScoreUseCase(instance()) }
            bind<ClearContentScoreUseCase>() with singleton { ClearContentScoreUseCase(instance()) }
            // The storybook's module factory, which the player screen asks before the video one.
            bind<PlayerFragmentFactories>() with singleton { PlayerFragmentFactories(instance<Application>()) }
            // The release list's filter for the web archives (none took them, so no storybook was listed).
            bind<app.player.web.WebArchiveDraveTra>() with singleton { app.player.web.WebArchiveDraveTra(instance<Application>()) }
            Unit
        }
        else -> throw IllegalArgumentException("ModuleBindingLambdas index $index")
    }
}
