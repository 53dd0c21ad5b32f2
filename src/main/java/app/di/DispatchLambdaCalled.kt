package app.di

import android.app.Application
import app.access.AccessPurchaseManager
import app.account.ClientName
import app.account.EcommerceInfo
import app.account.ServiceName
import app.di2.statefulViewModel
import app.dravenex.EcommerceTelleZoAuthProvider
import app.evmeza.EvmeZaAccountApi
import app.feedback.AccountEcommerceItemHub
import app.evmeza.EvmeZaAccountApiImpl
import app.evmeza.EvmeZaAccountPlugin
import app.ecommerce.usecase.DefaultLoginFunctionProvider
import app.ecommerce.usecase.GetClientUseCase
import app.ecommerce.usecase.GetDeviceUseCase
import app.ecommerce.usecase.LoginFunctionProvider
import app.ecommerce.usecase.LoginUseCase
import app.ecommerce.usecase.RegisterUseCase
import app.ecommerce.usecase.StatusExtendedUseCase
import app.ecommerce.usecase.StatusLocalReader
import app.ecommerce.usecase.StatusUseCase
import app.sync.FlowCollector
import app.sync.FlowSource
import app.sync.ProcessorFactory
import app.sync.Resolver
import ecommerce.access.AccessManager
import ecommerce.access.EcommercePurchaseManager
import ecommerce.ui.MemberPressViewModel
import ecommerce.ui.MemberPressViewModelImpl
import login.LoginViewModel
import login.LoginViewModelImpl
import app.ecommerce.status.MemberPressStatusViewModel
import app.ecommerce.status.MemberPressStatusViewModelImpl
import presentation.feature.navigation.MessageHub
import org.kodein.di.DI
import presentation.account.status.AccountSyncStatusEnricher
import presentation.account.status.AccountSyncStatusProvider
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import registration.remote.StatusLocalRepositoryImpl
import registration.remote.StatusRemoteRepositoryImpl
import registration.remote.SyncLocalRepositoryImpl
import registration.remote.UserRemoteRepositoryImpl
import app.di2.PaywallLinkKey
import paywall2.ScreenClassResolver
import app.purchase.stub.FactoryHolder
import app.template.TemplatePlugin
import app.variable.VariableScope
import billing.preferences.BillingPreferenceHub
import org.kodein.di.DirectDI as BindingContext
import org.kodein.type.generic
import resolver.api.ResolverProvider

// Several small lambda bodies in one class; [arity] selects which one runs.
class DispatchLambda(val arity: Int) : Function1<Any?, Any?> {
    /**
     * Every branch casts p1 to the type it expects, so calling an arity with the wrong argument
     * type throws ClassCastException rather than returning null.
     */
    override fun invoke(p1: Any?): Any? {
        when (arity) {
            14 -> {
                p1 as BindingContext
                // The context is not used; each call creates a new ScreenClassResolver.
                return ScreenClassResolver()
            }

            15 -> {
                val bcontext = p1 as BindingContext
                // All dependencies except the paywall link are looked up untagged (null tag), so
                // each needs an untagged binding in the container.
                val application = bcontext.directDI.Instance(generic<Application>(), null)
                val resolverProvider = bcontext.directDI.Instance(generic<ResolverProvider>(), null)
                val factoryHolder = bcontext.directDI.Instance(generic<FactoryHolder>(), null)
                val variableScope = bcontext.directDI.Instance(generic<VariableScope>(), null)
                val templatePlugin = bcontext.directDI.Instance(generic<TemplatePlugin>(), null)
                val accessPurchaseManager = bcontext.directDI.Instance(generic<AccessPurchaseManager>(), null)
                // This one is looked up by the GET_PAYWALL_SCREEN_LINK tag; an untagged Function0
                // binding would not satisfy it.
                val paywallScreenLink = bcontext.directDI.Instance(
                    generic<Function0<*>>(),
                    PaywallLinkKey.GET_PAYWALL_SCREEN_LINK,
                )
                // The constructor takes the paywall link before accessPurchaseManager, the reverse
                // of the lookup order above; keep the argument order matching the constructor, not
                // the lookups.
                return BillingPreferenceHub(
                    application,
                    resolverProvider,
                    factoryHolder,
                    variableScope,
                    templatePlugin,
                    paywallScreenLink,
                    accessPurchaseManager,
                )
            }
            // The billing-ecommerce module body ("billingEcommerceModule_impl", app.di8.ModuleBindings 18), in the DSL
            // form of the joined modules. Each creator is the kind of the dispatcher that the compiled form named
            // (app.wheel.BindingFactory 5/6, animation.LambdaDispatcher 12/13, app.album.flow2.KodeinBindingFunction
            // 19/20, attributes.ModuleBinding 18-20, presentation.feature.failure.ModuleFactory 20/21), in source form.
            // Not bound: ServiceDelta (it stands nowhere) and SubscriptionSyncWarningHub (not built yet); StatusViewModel,
            // created from the same six instances, is MemberPressStatusViewModelImpl (bound below).
            // LoginViewModel's implementation (its creator, ScreenLambda 1, stands nowhere) is written from its screen.
            17 -> return with(p1 as DI.Builder) {
                bind<LoginFunctionProvider>() with singleton { DefaultLoginFunctionProvider(EcommerceInfo("example.com", null, null)) }
                bind<ClientName>() with singleton { ClientName("Generic-App") }
                bind<ServiceName>() with singleton { ServiceName("Generic") }
                // The tag keeps this ServiceName apart from the untagged one; it is looked up anew on each call.
                bind<ServiceName>(tag = "service_name_registration") with provider { instance<ServiceName>() }
                // The key-value stores come from the String-keyed KeyValueStore factory.
                bind<FlowSource>() with singleton { StatusLocalRepositoryImpl(instance(), instance(arg = "billing_status")) }
                bind<FlowCollector>() with singleton { SyncLocalRepositoryImpl(instance(), instance(arg = "billing_status_sync")) }
                bind<ProcessorFactory>() with singleton { StatusRemoteRepositoryImpl(instance(), instance()) }
                bind<Resolver>() with singleton { UserRemoteRepositoryImpl(instance(), instance()) }
                bind<GetClientUseCase>() with singleton {
                    GetClientUseCase(instance<Application>(), instance(tag = "client_os"), instance(), instance())
                }
                bind<GetDeviceUseCase>() with singleton { GetDeviceUseCase(instance()) }
                // The service name is the registration one (tagged), the rest by type alone.
                bind<RegisterUseCase>() with singleton {
                    RegisterUseCase(instance(tag = "service_name_registration"), instance(), instance(), instance())
                }
                bind<LoginUseCase>() with singleton { LoginUseCase(instance(), instance(), instance(), instance(), instance()) }
                bind<StatusLocalReader>() with singleton { StatusLocalReader(instance()) }
                bind<StatusUseCase>() with singleton { StatusUseCase(instance(), instance(), instance(), instance()) }
                bind<StatusExtendedUseCase>() with singleton { StatusExtendedUseCase(instance(), instance(), instance(), instance()) }
                bind<AccountSyncStatusProvider>() with singleton { AccountSyncStatusProvider(instance()) }
                bind<AccountSyncStatusEnricher>() with singleton { AccountSyncStatusEnricher(instance()) }
                statefulViewModel<MemberPressViewModel, MemberPressViewModelImpl> { _, _ -> MemberPressViewModelImpl(instance()) }
                statefulViewModel<LoginViewModel, LoginViewModelImpl> { _, _ -> LoginViewModelImpl(instance(), instance()) }
                // The account status page's view model (the compiled form binds it under its class name, app/di/viewmodel2/
                // ViewModelBindingWithKey, whose callers stand nowhere): the screens' message hub is the navigation host's.
                statefulViewModel<MemberPressStatusViewModel, MemberPressStatusViewModelImpl> { _, _ ->
                    MemberPressStatusViewModelImpl(instance<Application>(), instance(), instance(), instance(), instance(), instance<MessageHub>())
                }
                bind<EcommerceTelleZoAuthProvider>() with singleton { EcommerceTelleZoAuthProvider(instance(), instance(), instance(), instance()) }
                bind<EcommercePurchaseManager>() with singleton {
                    EcommercePurchaseManager(instance<Application>(), instance(), instance(), instance())
                }
                bind<AccessManager>() with singleton { AccessManager(instance()) }
                // A new hub on every lookup (a provider, as the compiled form bound it).
                bind<AccountEcommerceItemHub>() with provider { AccountEcommerceItemHub(instance<Application>(), instance()) }
                // The interface is bound to the implementation's factory (app.di8.ModuleBindings 20 in source form).
                bind<EvmeZaAccountApi.ApiFactory>() with singleton {
                    EvmeZaAccountApiImpl.ImplFactory(instance(), instance(), instance(), instance())
                }
                // The page's account API plugin factory (this class's kind 18 in source form), over the factory above.
                bind<EvmeZaAccountPlugin.Factory>() with singleton { EvmeZaAccountPlugin.Factory(instance()) }
                Unit
            }
            // The kinds that nothing constructs stand in DispatchLambdaInternals, out of the build.
            else -> throw IllegalArgumentException("DispatchLambda kind $arity")
        }
    }
}
