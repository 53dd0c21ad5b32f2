/*
 * Builds a view model chosen by an integer kind from a DI handle, a saved state and an argument
 * holder, all passed untyped through Function3 and cast inside each branch. Kind 0 checks the
 * holder's first argument, turns its second into player arguments, makes 26 container lookups and
 * hands them with the state to PlayerViewModelImpl. Kind 1 passes the same three inputs to
 * NavigationFragment.createStatefulViewModel, and any other kind throws. Every lookup runs again
 * on each call, so a binding missing from the container makes that call fail.
 */
package app.di3

import android.app.Application
import android.os.Bundle
import app.access.AccessManager
import app.cast.CastFlowProvider
import app.di2.ArgumentHolder
import app.di2.PaywallLinkKey
import app.domain.SettingsSupplier
import app.ecommerce.usecase.StatusUseCase
import app.events3.MessageChannel
import app.model.AccessCategory
import app.model.AccessOptions
import app.model.PaywallScene
import app.paywall2.FlagHolder
import paywall2.PaywallScreenFactory
import app.paywall2.PaywallScreenUseCase
import paywall2.PaywallViewModelImpl
import paywall2.PaywallViewModelState
import domain.resolver.ButtonLinkResolver as PermissionChecker
import app.purchase.stub.FactoryHolder
import app.settings.SettingProviderF
import app.template.TemplatePlugin
import org.kodein.di.DirectDI as KodeinBuilder
import app.variable.VariableScope
import callback.EventCallback
import domain.repository.EventBus
import domain.repository.FlowProvider
import domain.repository.StoreFlows
import domain.usecase.RollOutEnabledFlowUseCase
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import domain.usecase.media.ReleaseStateListFlowUseCase
import domain.usecase.watchtime.TrackWatchTimeFactory
import functions.ContextFactory
import link.LinkResolver
import link.LinkSource
import navigation.NavigationStateParcelable
import org.kodein.type.generic
import player.PlayerArgs
import player.PlayerViewModelImpl
import player.PlayerViewModelState
import player.Transformer
import player.screen.PlayerScreenLink
import presentation.feature.navigation.MessageHub
import presentation.feature.navigation.NavigationFragment
import promo.PromoCodeValidator
import galtevio.EpisodeMetadataFlow
import galtevio.ResourcesFlow
import galtevio.ResourcesProvider
import galtevio.VisualModelFlow

/**
 * The kinds of [ViewModelFactory] that nothing in the tree builds (0, the player's, and 1, navigation's; only the paywall's, kind 2 through the else branch, is built: app/album/flow2/KodeinBindingFunction), moved aside unchanged. This file stays out of the build.
 */
class ViewModelFactoryInternals(@JvmField val kind: Int) : Function3<Any, Any, Any, Any> {
    /**
     * Casts the three untyped parameters to what the chosen kind expects, so a caller passing the
     * wrong types gets a ClassCastException at runtime rather than a compile error. The DI handle
     * must be a DirectDI for kinds 0 and 1; kind 0 needs a PlayerViewModelState as state and kind
     * 1 a NavigationStateParcelable.
     */
    override fun invoke(kodein: Any, state: Any, args: Any): Any {
        // kind is fixed at construction, so one instance always takes the same branch; for example
        // an instance built with kind 2 reaches the else branch and throws with the message
        // "ViewModelFactoryInternals kind 2".
        return when (kind) {
            0 -> {
                // Shadowing the parameters with typed locals keeps the rest of this branch free of
                // repeated casts.
                val kodein = kodein as KodeinBuilder
                val state = state as PlayerViewModelState
                val args = args as ArgumentHolder
                // Index 0 of the holder goes through ViewModelArgs.checkedArgument before being
                // cast to PlayerScreenLink, so a holder without a matching first argument fails
                // here, before any dependency is resolved.
                val link = ViewModelArgs.checkedArgument(kodein, "\$this\$statefulViewModel", args, "<destruct>", 0) as PlayerScreenLink
                // Index 1 is taken without a check and wrapped in PlayerArgs; the result of
                // resolveRequest becomes the view model's 26th constructor argument.
                val ref = args.getArgument(1)
                val playerArgs = PlayerArgs(ref).resolveRequest()
                val application = kodein.diContainer().resolve(generic<Application>(), null) as Application
                // Some lookups keep the container and the type token in locals first; this only
                // splits the same resolve call over more lines and does not change what is
                // resolved.
                val storeFlowsContainer = kodein.diContainer()
                val genericTypeToken = generic<StoreFlows>()
                val resolve = storeFlowsContainer.resolve(genericTypeToken, null) as StoreFlows
                val resolve2 = kodein.diContainer().resolve(
                    generic<FlowProvider>(),
                    null
                ) as FlowProvider
                val eventBusContainer = kodein.diContainer()
                val genericTypeToken2 = generic<EventBus>()
                val resolve3 = eventBusContainer.resolve(genericTypeToken2, null) as EventBus
                val resolve4 = kodein.diContainer().resolve(
                    generic<PlaylistItemListByIdFlowUseCase>(),
                    null
                ) as PlaylistItemListByIdFlowUseCase
                val resolve5 = kodein.diContainer().resolve(
                    generic<ReleaseStateListFlowUseCase>(),
                    null
                ) as ReleaseStateListFlowUseCase
                val factoryContainer = kodein.diContainer()
                val genericTypeToken3 = generic<TrackWatchTimeFactory>()
                val factory = factoryContainer.resolve(genericTypeToken3, null) as TrackWatchTimeFactory
                val messageChannelContainer = kodein.diContainer()
                val genericTypeToken4 = generic<MessageChannel>()
                val resolve6 = messageChannelContainer.resolve(genericTypeToken4, null) as MessageChannel
                val resolve7 = kodein.diContainer().resolve(
                    generic<VisualModelFlow>(),
                    null
                ) as VisualModelFlow
                val resolve8 = kodein.diContainer().resolve(
                    generic<EpisodeMetadataFlow>(),
                    null
                ) as EpisodeMetadataFlow
                // AccessManager is the only lookup here tagged with a plain string; the other
                // tagged lookups use PaywallLinkKey constants and all the rest pass null as the
                // tag, so this string must match the tag the binding was declared with.
                val accessManager = kodein.diContainer().resolve(generic<AccessManager>(), "access_manager") as AccessManager
                val messageHub = kodein.diContainer().resolve(
                    generic<MessageHub>(),
                    null
                ) as MessageHub
                val resourcesProvider = kodein.diContainer().resolve(generic<ResourcesProvider>(), null) as ResourcesProvider
                val factoryContainer2 = kodein.diContainer()
                val genericTypeToken5 = generic<ResourcesFlow>()
                val factory2 = factoryContainer2.resolve(genericTypeToken5, null) as ResourcesFlow
                val linkSource = kodein.diContainer().resolve(generic<LinkSource>(), null) as LinkSource
                val factoryContainer3 = kodein.diContainer()
                val genericTypeToken6 = generic<PermissionChecker>()
                val factory3 = factoryContainer3.resolve(genericTypeToken6, null) as PermissionChecker
                val resolve9 = kodein.diContainer().resolve(
                    generic<TemplatePlugin>(),
                    null
                ) as TemplatePlugin
                // Three ContextFactory bindings share one type and differ only by tag, so the tag
                // alone decides which factory fills each slot; they become constructor arguments
                // 6, 7 and 8 in gate, player, paywall order, and swapping two of them would still
                // compile.
                val gateScreenLink = PaywallLinkKey.GET_GATE_SCREEN_LINK
                val resolve10 = kodein.diContainer().resolve(
                    generic<ContextFactory>(),
                    gateScreenLink
                ) as ContextFactory
                val playerScreenLink = PaywallLinkKey.GET_PLAYER_SCREEN_LINK
                val resolve11 =
                    kodein.diContainer().resolve(generic<ContextFactory>(), playerScreenLink) as ContextFactory
                val paywallScreenLink = PaywallLinkKey.GET_PAYWALL_SCREEN_LINK
                val resolve12 =
                    kodein.diContainer().resolve(generic<ContextFactory>(), paywallScreenLink) as ContextFactory
                val resolve13 = kodein.diContainer().resolve(
                    generic<CastFlowProvider>(),
                    null
                ) as CastFlowProvider
                val resolve14 = kodein.diContainer().resolve(
                    generic<SettingProviderF>(),
                    null
                ) as SettingProviderF
                val resolve15 = kodein.diContainer().resolve(
                    generic<SettingsSupplier>(),
                    null
                ) as SettingsSupplier
                val resolve16 = kodein.diContainer().resolve(generic<EventCallback>(), null) as EventCallback
                val resolve17 = kodein.diContainer().resolve(
                    generic<VariableScope>(),
                    null
                ) as VariableScope
                // Arguments are positional and follow the constructor's order, not the order of
                // the lookups above: 28 in all, with messageHub fifth, playerArgs 26th and state
                // last. Transformer is resolved inline while the argument list is evaluated, after
                // every other lookup in this branch.
                PlayerViewModelImpl(
                    application,
                    resolve,
                    resolve2,
                    resolve3,
                    messageHub,
                    resolve10,
                    resolve11,
                    resolve12,
                    resourcesProvider,
                    factory2,
                    linkSource,
                    factory3,
                    resolve9,
                    resolve4,
                    resolve5,
                    factory,
                    resolve8,
                    resolve7,
                    resolve6,
                    accessManager,
                    resolve13,
                    resolve14,
                    resolve15,
                    resolve16,
                    kodein.diContainer().resolve(generic<Transformer>(), null) as Transformer,
                    playerArgs,
                    resolve17,
                    state
                )
            }
            // Kind 1 builds nothing itself and hands the cast inputs straight to
            // NavigationFragment, so that method's own rules decide what the state and arguments
            // must hold.
            1 -> NavigationFragment.createStatefulViewModel(kodein as KodeinBuilder, state as NavigationStateParcelable, args as ArgumentHolder)
            // The paywall's (kind 2, the else branch) builds from ViewModelFactoryCalled.kt.
            else -> throw IllegalArgumentException("ViewModelFactoryInternals kind $kind")
        }
    }
}
