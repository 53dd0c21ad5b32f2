/*
 * Creates one of two ViewModel types from a DI container, chosen by kind: 0 builds the onboarding
 * web page model and any other value builds the wheel model. invoke treats its receiver as a
 * DirectDI and casts rawState to the matching nullable state type. Only the wheel branch reads
 * params, taking a screen link and its arguments from it. Every dependency is resolved from the
 * container by type, and some also by tag, before the constructor is called.
 */
package app.di3

import app.access.AccessManager
import android.app.Application
import android.os.Bundle
import app.events3.MessageChannel
import link.LinkSource
import domain.usecase.media.IsEmptyFlowProvider
import domain.usecase.media.IsReadyFlowProvider
import domain.usecase.media.PlaylistHiddenIdsUseCase
import domain.usecase.media.PlaylistOrderedIdsProvider
import app.model.SectorId
import onboarding.webpage.OnboardingWebPageViewModelImpl
import onboarding.webpage.OnboardingWebPageViewModelState
import org.kodein.di.instance
import link.Link
import domain.resolver.ButtonLinkResolver as PermissionChecker
import app.presentation.common.VisualHelper
import domain.repository.StoreFlows
import galtevio.ResourcesFlow
import galtevio.VisualModelFlow
import wheel.WheelScreenLink
import app.settings.DefaultFalseFlowProvider
import domain.usecase.sound.SoundEffectWheelSectorSelectedEnabledFlowUseCase
import app.template.TemplatePlugin
import org.kodein.di.DirectDI as KodeinBuilder
import app.variable.VariableScope
import app.di2.ArgumentHolder
import app.di2.PaywallLinkKey
import app.webserver.ResourceServer
import app.wheel.WheelArgs
import app.wheel.WheelState
import app.wheel.WheelViewModelImpl

/**
 * Because all three inputs are typed Any?, wrong arguments are caught only by the casts inside
 * invoke, which throw at call time.
 */
class ViewModelCreator(val kind: Int) : (Any?, Any?, Any?) -> Any {

    /**
     * The receiver must be a DirectDI for either kind, and rawState may be null, which the
     * nullable state casts accept.
     */
    override fun invoke(receiver: Any?, rawState: Any?, params: Any?): Any {
        return when (kind) {
            // The onboarding web page model takes three resolved dependencies plus the optional
            // saved state, and params is ignored here.
            0 -> {
                val builder = receiver as KodeinBuilder
                val state = rawState as OnboardingWebPageViewModelState?
                val resourceServer = builder.instance<ResourceServer>()
                val linkSource = builder.instance<LinkSource>()
                val messageChannel = builder.instance<MessageChannel>()
                OnboardingWebPageViewModelImpl(
                    resourceServer,
                    linkSource,
                    messageChannel,
                    state
                )
            }

            else -> {
                val builder = receiver as KodeinBuilder
                // A state of another type makes this cast throw, while null is passed on as a
                // fresh start.
                val state = rawState as WheelState?
                val arguments = params as ArgumentHolder
                // Argument 0 must be a WheelScreenLink, so any other value, null included, makes
                // the cast throw.
                val link = arguments.getArgument<Any?>(0) as WheelScreenLink
                val rawArgs = arguments.getArgument<Any?>(1)
                // The arguments arrive either as a Bundle carrying an item id or as WheelArgs
                val args = if (rawArgs is Bundle) {
                    // For example, a Bundle whose itemId is "a1" gives
                    // WheelArgs(SelectedItem(SectorId("a1"))), and a Bundle without itemId gives
                    // WheelArgs(null).
                    val itemId = rawArgs.getString("itemId")
                    WheelArgs(if (itemId != null) WheelArgs.SelectedItem(SectorId(itemId)) else null)
                } else {
                    // The safe cast turns null or any unexpected type into WheelArgs(null) instead
                    // of throwing.
                    rawArgs as? WheelArgs ?: WheelArgs(null)
                }
                val application = builder.instance<Application>()
                // The three link providers share the type () -> Link and are told apart only by
                // their PaywallLinkKey tag, so each tag needs its own binding.
                val paywallLink = builder.instance<() -> Link>(PaywallLinkKey.GET_PAYWALL_SCREEN_LINK)
                val searchLink = builder.instance<() -> Link>(PaywallLinkKey.GET_SEARCH_SCREEN_LINK)
                val settingsLink = builder.instance<() -> Link>(PaywallLinkKey.GET_SETTINGS_SCREEN_LINK)
                val messageChannel = builder.instance<MessageChannel>()
                val visualHelper = builder.instance<VisualHelper>()
                val visualModelFlow = builder.instance<VisualModelFlow>()
                // Resolved under the tag "access_manager", so an untagged AccessManager binding
                // would not match.
                val accessManager = builder.instance<AccessManager>("access_manager")
                val variableScope = builder.instance<VariableScope>()
                val resourcesFlow = builder.instance<ResourcesFlow>()
                val linkSource = builder.instance<LinkSource>()
                // PermissionChecker is an import alias for ButtonLinkResolver.
                val permissionChecker = builder.instance<PermissionChecker>()
                val templatePlugin = builder.instance<TemplatePlugin>()
                val storeFlows = builder.instance<StoreFlows>()
                val soundEffectEnabled = builder.instance<SoundEffectWheelSectorSelectedEnabledFlowUseCase>()
                val defaultFalseFlowProvider = builder.instance<DefaultFalseFlowProvider>()
                val playlistHiddenIds = builder.instance<PlaylistHiddenIdsUseCase>()
                val playlistOrderedIds = builder.instance<PlaylistOrderedIdsProvider>()
                val isReady = builder.instance<IsReadyFlowProvider>()
                val isEmpty = builder.instance<IsEmptyFlowProvider>()
                // Arguments are positional, and the links go in as settings, search, paywall,
                // which is not the order they were resolved in, with args last.
                WheelViewModelImpl(
                    application,
                    link,
                    state,
                    settingsLink,
                    searchLink,
                    paywallLink,
                    messageChannel,
                    visualHelper,
                    resourcesFlow,
                    variableScope,
                    linkSource,
                    accessManager,
                    permissionChecker,
                    templatePlugin,
                    storeFlows,
                    visualModelFlow,
                    soundEffectEnabled,
                    defaultFalseFlowProvider,
                    playlistHiddenIds,
                    playlistOrderedIds,
                    isReady,
                    isEmpty,
                    args,
                )
            }
        }
    }

}
