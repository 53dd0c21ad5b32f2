/*
 * Packs many unrelated one-argument bodies into a single Function1 whose constructor integer picks
 * which body runs, so one class can stand in for many separate lambdas. Most branches cast the
 * argument to the type they expect and return a small derived value, such as an escaped string, a
 * nullable style, a parent fragment or a serializer. Branch 17 fills a Module.Builder with
 * bindings for use cases, repositories, view model factories and account classes. Its last binding
 * passes an instance of this same class with arity 18 as the creator, so branch 18 runs later,
 * when that factory is resolved. Branch 19 includes two named modules, and any arity without a
 * branch yields a new FlagHolder.
 */
package app.di

import android.app.Application
import android.view.View
import androidx.fragment.app.Fragment
import app.access.AccessPurchaseManager
import app.account.ClientName
import app.account.ServiceName
import app.dravenex.EcommerceTelleZoAuthProvider
import app.di.viewmodel2.LoginViewModelFactory
import app.di.viewmodel2.MemberPressViewModelCreator
import app.di.viewmodel2.MemberPressViewModelFactory
import app.di.viewmodel2.StatusViewModelCreator
import app.di.viewmodel2.StatusViewModelFactory
import app.di2.PaywallLinkKey
import app.di2.ViewModelParams
import app.ecommerce.status.StatusViewModel
import app.ecommerce.usecase.DefaultLoginFunctionProvider
import app.ecommerce.usecase.GetClientUseCase
import app.ecommerce.usecase.GetDeviceUseCase
import app.ecommerce.usecase.LoginFunctionProvider
import app.ecommerce.usecase.LoginUseCase
import app.ecommerce.usecase.RegisterUseCase
import app.ecommerce.usecase.StatusExtendedUseCase
import app.ecommerce.usecase.StatusLocalReader
import app.ecommerce.usecase.StatusUseCase
import app.feedback.AccountEcommerceItemHub
import app.feedback.SubscriptionSyncWarningHub
import app.paywall2.FlagHolder
import paywall2.ScreenClassResolver
import app.talmeno.TalmeNoFragment
import app.purchase.stub.FactoryHolder
import app.scene.AlbumData
import app.stage.PlayerState
import app.sync.FlowCollector
import app.sync.FlowSource
import app.sync.ProcessorFactory
import app.sync.Resolver
import app.task.KeyValueEscaper
import app.template.TemplatePlugin
import app.variable.VariableScope
import app.evmeza.EvmeZaAccountApi
import app.evmeza.EvmeZaAccountApiImpl
import app.evmeza.EvmeZaAccountPlugin
import arrow.core.escaped
import assembly.AssemblyLambda
import billing.preferences.BillingPreferenceHub
import org.kodein.di.DirectDI as BindingContext
import bindings.JvmProviderFactory
import org.kodein.di.bindings.Provider as ProviderBinding
import app.di.viewmodel2.StatefulViewModelFactoryBinding
import bootstrap.BootstrapLambda
import ecommerce.access.AccessManager
import ecommerce.access.EcommercePurchaseManager
import ecommerce.inapp.ServiceDelta
import ecommerce.ui.MemberPressViewModel
import factories.FactoryLambda
import injection.Module
import login.LoginViewModel
import makers.MakerLambda
import org.acra.collector.ConfigurationCollector
import org.kodein.type.generic
import playlist.EditPlaylistItem
import playlist.PlaylistEditAction
import presentation.account.status.AccountSyncStatusEnricher
import presentation.account.status.AccountSyncStatusProvider
import producers.ProducerLambda
import providers.InstanceLambda
import providers.ProviderLambda
import registration.remote.StatusLocalRepositoryImpl
import registration.remote.StatusRemoteRepositoryImpl
import registration.remote.SyncLocalRepositoryImpl
import registration.remote.UserRemoteRepository
import resolver.api.ResolverProvider
import screens.ScreenLambda
import suppliers.SupplierLambda
import viewmodels.ViewModelArgLambda
import viewmodels.ViewModelLambda
import wiring.WiringLambda
import pelvorix.asset.serialization.ContentTypes
import pelvorix.asset.serialization.MenuNavigationItem

// Several small lambda bodies in one class; [arity] selects which one runs.
class DispatchLambdaInternals(val arity: Int) : Function1<Any?, Any?> {
    /**
     * Branches use plain `as` casts, so an argument of the wrong type, or null where a non-null
     * type is cast, throws instead of falling through to another branch. The result is typed Any?,
     * so each caller must cast it back to what its branch returns.
     */
    override fun invoke(p1: Any?): Any? {
        // The arity is fixed at construction, so each instance always runs the same branch. The
        // values 14 and 15 have no branch and land in else like any other unlisted value.
        when (arity) {
            0 -> {
                // Renders one map entry as the key, a colon and the value. The key must be a
                // String and the value a ConfigValue, or these casts throw.
                val entry = p1 as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as ConfigValue
                return buildString { 
                    KeyValueEscaper.appendEscaped(key, this)
                    append(':')
                    // append(Any?) writes the value's toString(), so the text after the colon
                    // depends on how ConfigValue renders itself. Only the key goes through
                    // KeyValueEscaper.
                    append(value)
                }
            }

            1 -> return ConfigurationCollector.a(p1 as ConfigurationCollector.Prefix)
            2 -> {
                val albumData = p1 as AlbumData
                // The safe call means an AlbumData without a frameStyle yields null rather than
                // throwing.
                return albumData.frameStyle?.style
            }

            3 -> {
                // The cast only checks that the argument is Unit. The value returned is Unit
                // either way.
                p1 as Unit
                return Unit
            }

            4 -> {
                // The safe cast returns null for any other fragment type, any other object, or
                // null itself, instead of throwing.
                return p1 as? TalmeNoFragment
            }

            5 -> {
                // The first cast checks the general item type. The second narrows it to
                // CheckedItem, so any other EditPlaylistItem subtype throws here.
                p1 as EditPlaylistItem
                return p1 as EditPlaylistItem.CheckedItem
            }

            6 -> {
                val item = p1 as EditPlaylistItem.PlaylistItemUiModel
                // Maps the item's kind to a command that carries the item's name. For example, a
                // REMOVABLE item named "Road" yields UiCommandAlpha("Road") and an ADDABLE one
                // yields UiCommandDelta("Road"). SELECTABLE gives null, so callers must treat null
                // as no command.
                return when (item.kind) {
                    EditPlaylistItem.Action.REMOVABLE -> PlaylistEditAction.UiCommandAlpha(item.name)
                    EditPlaylistItem.Action.ADDABLE -> PlaylistEditAction.UiCommandDelta(item.name)
                    EditPlaylistItem.Action.SELECTABLE -> null
                }
            }

            7 -> {
                // Only the String cast has an effect: a non-String argument throws, and the string
                // itself is discarded.
                p1 as String
                return Unit
            }

            8 -> {
                val it = p1 as String
                // Wraps the escaped text in double quotes. For input ab the result is a quote,
                // escaped() applied to ab, and a closing quote, so any quotes inside the text are
                // handled only by escaped().
                return "\"" + it.escaped() + '"'
            }

            9 -> {
                val v = p1 as View
                // Compares the tag stored under R.id.title with "titleLabel" using equals. A view
                // with no tag under that key, or with a tag of another type, gives false.
                return v.getTag(R.id.title) == "titleLabel"
            }

            10 -> return (p1 as PlayerState).state
            // Ignores its argument entirely, including null, and returns Unit without any cast.
            11 -> return Unit
            12 -> {
                // The string is cast but never used, so the same serializer comes back whatever
                // the text. A non-String argument still throws.
                val it = p1 as String
                return ContentTypes.Section.Kind.Value.serializer()
            }

            13 -> {
                // Same shape as branch 12: the input string only passes the cast, and the
                // MenuNavigationItem.Gone serializer is returned regardless.
                val it = p1 as String
                return MenuNavigationItem.Gone.serializer()
            }

            16 -> {
                val it = p1 as Fragment
                // parentFragment is null when the fragment is attached directly to an activity
                // rather than nested inside another fragment.
                return it.parentFragment
            }

            17 -> {
                // Registers one binding per type on the builder that is passed in. Each bind call
                // names the type that consumers request. The registration names the concrete type
                // given to JvmProviderFactory, plus a numbered lambda from another class that
                // builds it.
                val module: Module.Builder = p1 as Module.Builder

                // LoginFunctionProvider is requested by its interface, but
                // DefaultLoginFunctionProvider is the type registered for it.
                module.bind(generic<LoginFunctionProvider>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<DefaultLoginFunctionProvider>(),
                        null,
                        true,
                        BootstrapLambda(5),
                    ),
                )

                module.bind(generic<ClientName>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<ClientName>(),
                        null,
                        true,
                        WiringLambda(12),
                    ),
                )

                module.bind(generic<ServiceName>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<ServiceName>(),
                        null,
                        true,
                        BootstrapLambda(6),
                    ),
                )

                // ServiceName is bound twice: once untagged, and once under the
                // "service_name_registration" tag. A lookup must pass that tag to reach this
                // binding. It uses Kodein's Provider binding, which runs WiringLambda(13) on every
                // retrieval.
                module.bind(
                    generic<ServiceName>(),
                    "service_name_registration",
                    null,
                ).register(
                    ProviderBinding(
                        module.contextType(),
                        generic<ServiceName>(),
                        WiringLambda(13),
                    ),
                )

                // The four bindings from here map sync types to repository classes: FlowSource to
                // StatusLocalRepositoryImpl, FlowCollector to SyncLocalRepositoryImpl,
                // ProcessorFactory to StatusRemoteRepositoryImpl, and Resolver to
                // UserRemoteRepository.
                module.bind(generic<FlowSource>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<StatusLocalRepositoryImpl>(),
                        null,
                        true,
                        AssemblyLambda(20),
                    ),
                )

                module.bind(generic<FlowCollector>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<SyncLocalRepositoryImpl>(),
                        null,
                        true,
                        ProviderLambda(20),
                    ),
                )

                module.bind(generic<ProcessorFactory>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<StatusRemoteRepositoryImpl>(),
                        null,
                        true,
                        FactoryLambda(23),
                    ),
                )

                module.bind(generic<Resolver>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<UserRemoteRepository>(),
                        null,
                        true,
                        InstanceLambda(25),
                    ),
                )

                // From here each use case and status class is registered under its own type. The
                // number passed to each lambda class selects a body inside that class, so the same
                // number in two different classes refers to separate code.
                module.bind(generic<GetClientUseCase>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<GetClientUseCase>(),
                        null,
                        true,
                        SupplierLambda(21),
                    ),
                )

                module.bind(generic<GetDeviceUseCase>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<GetDeviceUseCase>(),
                        null,
                        true,
                        ProducerLambda(15),
                    ),
                )

                module.bind(generic<RegisterUseCase>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<RegisterUseCase>(),
                        null,
                        true,
                        WiringLambda(11),
                    ),
                )

                module.bind(generic<LoginUseCase>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<LoginUseCase>(),
                        null,
                        true,
                        AssemblyLambda(19),
                    ),
                )

                module.bind(generic<StatusLocalReader>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<StatusLocalReader>(),
                        null,
                        true,
                        ProviderLambda(18),
                    ),
                )

                module.bind(generic<StatusUseCase>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<StatusUseCase>(),
                        null,
                        true,
                        FactoryLambda(21),
                    ),
                )

                module.bind(generic<StatusExtendedUseCase>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<StatusExtendedUseCase>(),
                        null,
                        true,
                        InstanceLambda(23),
                    ),
                )

                module.bind(generic<ServiceDelta>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<ServiceDelta>(),
                        null,
                        true,
                        SupplierLambda(19),
                    ),
                )

                module.bind(generic<AccountSyncStatusProvider>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<AccountSyncStatusProvider>(),
                        null,
                        true,
                        ProducerLambda(13),
                    ),
                )

                module.bind(generic<AccountSyncStatusEnricher>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<AccountSyncStatusEnricher>(),
                        null,
                        true,
                        MakerLambda(19),
                    ),
                )

                // The three view model bindings use StatefulViewModelFactoryBinding and declare
                // ViewModelParams as their argument type. Each factory wraps a numbered lambda;
                // the status and member-press factories have a creator object between the factory
                // and the lambda.
                module.bind(generic<StatusViewModel>(), null, null).register(
                    StatefulViewModelFactoryBinding(
                        module.contextType(),
                        generic<ViewModelParams>(),
                        generic<StatusViewModel>(),
                        StatusViewModelFactory(StatusViewModelCreator(ViewModelLambda(9))),
                    ),
                )

                module.bind(generic<LoginViewModel>(), null, null).register(
                    StatefulViewModelFactoryBinding(
                        module.contextType(),
                        generic<ViewModelParams>(),
                        generic<LoginViewModel>(),
                        LoginViewModelFactory(ScreenLambda(1)),
                    ),
                )

                module.bind(generic<MemberPressViewModel>(), null, null).register(
                    StatefulViewModelFactoryBinding(
                        module.contextType(),
                        generic<ViewModelParams>(),
                        generic<MemberPressViewModel>(),
                        MemberPressViewModelFactory(MemberPressViewModelCreator(ViewModelArgLambda(9))),
                    ),
                )

                // The auth provider, purchase manager and access manager are each registered under
                // their own type through JvmProviderFactory, each with a different lambda.
                module.bind(generic<EcommerceTelleZoAuthProvider>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<EcommerceTelleZoAuthProvider>(),
                        null,
                        true,
                        ProviderLambda(19),
                    ),
                )

                module.bind(generic<EcommercePurchaseManager>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<EcommercePurchaseManager>(),
                        null,
                        true,
                        FactoryLambda(22),
                    ),
                )

                module.bind(generic<AccessManager>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<AccessManager>(),
                        null,
                        true,
                        InstanceLambda(24),
                    ),
                )

                // Both hubs use Kodein's Provider binding, so every retrieval runs the lambda
                // again instead of reusing a stored result.
                module.bind(generic<AccountEcommerceItemHub>(), null, null).register(
                    ProviderBinding(
                        module.contextType(),
                        generic<AccountEcommerceItemHub>(),
                        SupplierLambda(20),
                    ),
                )

                module.bind(generic<SubscriptionSyncWarningHub>(), null, null).register(
                    ProviderBinding(
                        module.contextType(),
                        generic<SubscriptionSyncWarningHub>(),
                        ProducerLambda(14),
                    ),
                )

                // The API factory is requested as EvmeZaAccountApi.ApiFactory but registered with
                // the EvmeZaAccountApiImpl.ImplFactory type. Branch 18 looks up this binding when
                // the plugin factory is resolved.
                module.bind(generic<EvmeZaAccountApi.ApiFactory>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<EvmeZaAccountApiImpl.ImplFactory>(),
                        null,
                        true,
                        MakerLambda(20),
                    ),
                )

                // The creator here is this class with arity 18, so the plugin factory is built by
                // branch 18 below. That build happens only when the factory is requested, not
                // while the module is being declared.
                module.bind(generic<EvmeZaAccountPlugin.Factory>(), null, null).register(
                    JvmProviderFactory(
                        module.scope(),
                        module.contextType(),
                        false,
                        generic<EvmeZaAccountPlugin.Factory>(),
                        null,
                        true,
                        DispatchLambdaInternals(18),
                    ),
                )
                // The builder is changed in place; Unit is returned only to fit the Function1
                // signature.
                return Unit
            }

            18 -> {
                val bcontext = p1 as BindingContext
                // Looks up the ApiFactory bound in branch 17 through the direct context and wraps
                // it in a new plugin factory. If that binding is absent, the failure shows up at
                // resolution time, not when the module is declared.
                return EvmeZaAccountPlugin.Factory(
                    bcontext.direct.instance(generic<EvmeZaAccountApi.ApiFactory>(), null),
                )
            }

            19 -> {
                val module: Module.Builder = p1 as Module.Builder
                // Includes two named module declarations, each filled by its own numbered lambda,
                // and passes true as the second argument for both. The builder is changed in
                // place, and the branch again returns Unit.
                module.include(Module.Declaration("billingModule", WiringLambda(8)), true)
                module.include(Module.Declaration("billingSuperSimpleModule_impl", BootstrapLambda(7)), true)
                return Unit
            }

            else -> {
                // Any arity without a branch, including 14, 15 and negative values, ignores the
                // argument and returns a new FlagHolder on every call.
                return FlagHolder()
            }
        }
    }
}
