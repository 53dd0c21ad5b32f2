package app.album.flow2

import animation.LambdaDispatcher
import app.billing.paywall.ButtonBinderHolder
import app.billing.paywall.EmptyScreenBinder
import app.billing.paywall.PlayStoreViewModel
import app.billing.paywall.PurchaseViewModel
import app.billing.paywall.SceneBinderHolder
import app.billing.paywall.ScreenBinder
import app.wheel.BindingFactory
import android.app.Application
import app.di.DispatchLambda
import app.content3.SwitchFunction
import app.di2.PaywallLinkKey
import app.di2.ViewModelParams
import app.di3.ViewModelFactory
import app.di8.ModuleBindings
import app.links.LinkResolver
import paywall.PaywallScreenRepositoryImpl
import paywall2.PaywallFragmentFactories
import paywall2.PaywallScreenFactory
import paywall2.PaywallScreenFactoryImpl
import paywall2.PaywallScreenFactoryProvider
import paywall2.PaywallViewModel
import paywall2.PaywallViewModelImpl
import paywall2.PaywallViewModelState
import app.di2.statefulViewModel
import paywall2.ScreenClassResolver
import app.paywall2.FlagHolder
import app.paywall2.FreeCountryInputs
import app.paywall2.PaywallScreenUseCase
import app.promocode.FragmentTypeMapper
import app.promocode.PromoCodeViewModel
import app.promocode.PromoCodeViewModelImpl
import app.purchase2.PromoCodeFragmentFactoryProvider
import presentation.feature.failure.ModuleFactory
import paywall.web.PaywallWebViewModel
import paywall.web.PaywallWebViewModelImpl
import android.os.Bundle
import app.model.AccessCategory
import app.model.AccessOptions
import subscription.SubscriptionBinder
import attributes.ModuleBinding
import billing.confirm.ConfirmationKeyResolver
import billing.confirm.ConfirmationViewModel
import billing.confirm.ConfirmationViewModelImpl
import billing.preferences.BillingPreferenceHub
import country.FreeCountryList
import freeaccess.FreeByCountryAccessManager
import freeaccess.FreeByCountryPurchaseManager
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindings.BindingDI
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import org.kodein.di.provider
import app.play.purchase.PlayPurchaseViewModel
import app.purchase.stub.FactoryHolder
import app.purchase2.InAppPurchaseActions
import org.kodein.di.singleton

/**
 * The kinds of KodeinBindingFunction that the app builds (5 the hue transform and 16 the billing module body, both from
 * animation.LambdaDispatcher; 17 the paywall screen factory provider, from kind 16); KodeinBindingFunction.kt keeps, listed,
 * the kinds nothing builds.
 */
class KodeinBindingFunction(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        5 -> {
            // The cast only checks that the argument is a Float, throwing ClassCastException
            // otherwise. The value is discarded and the result is always 0.0f.
            p1 as Float
            0.0f
        }
        // Registers the paywall and free-by-country bindings on the given DI builder. Each
        // block pairs one bind call with a creator selected by its kind number (or, where the R8 lambda group
        // class stands nowhere, the creator's lambda in source form). The result is Unit
        // because only the registrations matter.
        16 -> with(p1 as DI.Builder) {
            bind<FlagHolder>() with singleton(creator = ModuleBinding(17) as NoArgBindingDI<Any>.() -> FlagHolder)
            bind<FreeCountryList>() with singleton(creator = SwitchFunction(19) as NoArgBindingDI<Any>.() -> FreeCountryList)
            bind<FreeCountryInputs>() with singleton { FreeCountryInputs(instance(), instance()) }
            bind<FreeByCountryAccessManager>() with singleton(creator = ModuleFactory(16) as NoArgBindingDI<Any>.() -> FreeByCountryAccessManager)
            bind<FreeByCountryPurchaseManager>() with singleton { FreeByCountryPurchaseManager(instance<Application>(), instance()) }
            // View models are bound as factories over ViewModelParams (statefulViewModel, the source form of the R8
            // creator wrappers), so every lookup of ConfirmationViewModel must supply ViewModelParams.
            statefulViewModel<ConfirmationViewModel, ConfirmationViewModelImpl> { _, _ -> ConfirmationViewModelImpl(instance()) }
            bind<BillingPreferenceHub>() with singleton(creator = DispatchLambda(15) as NoArgBindingDI<Any>.() -> BillingPreferenceHub)
            bind<PaywallScreenUseCase>() with singleton(creator = BindingFactory(3) as NoArgBindingDI<Any>.() -> PaywallScreenUseCase)
            bind<LinkResolver>() with singleton(creator = LambdaDispatcher(9) as NoArgBindingDI<Any>.() -> PaywallScreenRepositoryImpl)
            // Kind 17 of this same class builds the provider, resolving LinkResolver when it runs,
            // so the LinkResolver binding in this block has to stay.
            bind<PaywallScreenFactoryProvider>() with singleton(creator = KodeinBindingFunction(17) as NoArgBindingDI<Any>.() -> PaywallScreenFactoryProvider)
            bind<ConfirmationKeyResolver>() with singleton(creator = SwitchFunction(18) as NoArgBindingDI<Any>.() -> ConfirmationKeyResolver)
            // AttributeLambda(19) (found nowhere) is animation.LambdaDispatcher's kind 14, in source form.
            bind<SceneBinderHolder>() with singleton { SceneBinderHolder(SubscriptionBinder(instance())) }
            bind<ButtonBinderHolder>() with singleton(creator = ModuleFactory(15) as NoArgBindingDI<Any>.() -> ButtonBinderHolder)
            bind<ScreenBinder>() with singleton { EmptyScreenBinder() }
            bind<PaywallScreenFactory>() with singleton(creator = ModuleBindings(15) as NoArgBindingDI<Any>.() -> PaywallScreenFactoryImpl)
            bind<ScreenClassResolver>() with singleton(creator = DispatchLambda(14) as NoArgBindingDI<Any>.() -> ScreenClassResolver)
            // This is the only binding in this module with a tag, so PaywallFragmentFactories has
            // to be requested with the same PaywallLinkKey tag.
            bind<PaywallFragmentFactories>(tag = PaywallLinkKey.FRAGMENT_FACTORY_PROVIDER_NAVIGATION) with
                singleton(creator = BindingFactory(2) as NoArgBindingDI<Any>.() -> PaywallFragmentFactories)
            // The promo code dialog (the web purchase page's promo flow navigates to ParcelableFlag): the host's fragment
            // factory for it and its view model, as app/di3's BindingFactory4 20 and ServiceProvider 19 (moved aside) make them.
            bind<FragmentTypeMapper>() with singleton { FragmentTypeMapper() }
            bind<PromoCodeFragmentFactoryProvider>(tag = PaywallLinkKey.FRAGMENT_FACTORY_PROVIDER_NAVIGATION) with
                singleton { PromoCodeFragmentFactoryProvider(instance()) }
            statefulViewModel<PromoCodeViewModel, PromoCodeViewModelImpl> { _, _ -> PromoCodeViewModelImpl(instance(), instance()) }
            // statefulViewModel is the source form of the R8 creator wrapper (PaywallViewModelFactoryCreator); no saved
            // state yet means no tab class.
            statefulViewModel<PaywallViewModel, PaywallViewModelImpl> { state, args ->
                ViewModelFactory(2)(this, state ?: PaywallViewModelState(null), args) as PaywallViewModelImpl
            }
            // statefulViewModel is the source form of the R8 creator wrappers (PlayStoreFactoryCreator, PlayStoreCreatorAdapter,
            // ViewModelProviderFactory(8), found nowhere); its billing is the Play store's purchase view model (products over
            // the bound SkuDetailsSource) when the store has a config (the Play store); with the stub store's none, purchases
            // launch nothing.
            bind<InAppPurchaseActions>() with provider { PlayPurchaseViewModel(instance(), instance(), instance<Application>()) }
            statefulViewModel<PlayStoreViewModel, PurchaseViewModel> { _, _ ->
                PurchaseViewModel(instance(), instance(), instance<FactoryHolder>().config?.let { instanceOrNull<InAppPurchaseActions>() })
            }
            // As app/di3/FactoryDispatcher2's paywall kind builds it: a Bundle argument means paid content.
            statefulViewModel<PaywallWebViewModel, PaywallWebViewModelImpl> { _, args ->
                val navArgument = args.getArgument<Any?>(1)
                PaywallWebViewModelImpl(
                    instance(),
                    instance(tag = "access_manager"),
                    args.getArgument(0),
                    instance(),
                    if (navArgument is Bundle) AccessOptions.PaywallExtras(null, AccessCategory("paid"), null) else navArgument as? AccessOptions.PaywallExtras,
                    instance(),
                    instance(),
                )
            }
            Unit
        }
        17 -> PaywallScreenFactoryProvider((p1 as NoArgBindingDI<*>).instance<LinkResolver>())
        // The kinds that nothing in the build constructs stand in KodeinBindingFunction.kt, out of the build.
        else -> throw IllegalArgumentException("KodeinBindingFunction kind $kind")
    }
}
