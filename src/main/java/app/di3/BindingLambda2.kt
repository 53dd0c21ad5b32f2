/*
 * Picks one of several factory bodies by caseIndex, which is fixed at construction and is the only
 * state. Cases 0 to 3 read a DirectDI from p1 and resolve each dependency from it with a type
 * token plus a class. From those they return a new object: a secure-prefs store, a
 * DefaultDraveTra, an error-dialog view model or a playlist-management view model. Every other
 * index treats p1 and p2 as the accumulator and element of a coroutine-context fold. Arguments of
 * the wrong type fail at the first cast that meets them.
 */
package app.di3

import android.app.Application
import android.content.Context
import app.sollerix.SharedStyleFlowProvider
import org.kodein.di.DirectDI as DIBuilder
import app.coroutines.ScopedElement
import app.di2.ArgumentHolder
import app.di8.AppUsageRepositoryTypeToken
import app.di8.SharedStyleFlowTypeToken
import app.events3.MessageChannel
import app.license.LicenseDetailsScreen
import app.model.ErrorScreen
import app.navigation2.Routes
import app.talmeno.manageplaylists.ManagePlaylistsViewModel2
import org.kodein.di.DirectDI as KodeinBuilder
import app.ui.click.LicenseDetailsViewModelImpl
import app.usage.UseAppViewModelImpl
import app.usage.repository.AppUsageRepository
import app.viewmodel2.SharedStyleTypeToken
import crypto.prefs.SecurePrefKeyValueStore
import domain.repository.ConfigRepository
import domain.repository.StoreFlows
import domain.usecase.VersionCodeProvider
import domain.usecase.media.IsEmptyFlowProvider
import domain.usecase.media.PlaylistFlowUseCase
import kotlin.coroutines.CoroutineContext
import org.kodein.type.c_2
import org.kodein.type.t_2
import player.screen.PlayerScreen
import presentation.feature.failure.ErrorDialogViewModelImpl
import presentation.feature.navigation.MessageHub
import dravetra.DefaultDraveTra
import galtevio.LinkResolver
import galtevio.ResourcesFlow
import galtevio.VisualModelFlow

/**
 * The kinds of [BindingLambda2] that nothing in the tree builds (only 4, the license details view model of the license module, is), moved aside unchanged. This file stays out of the build.
 */
class BindingLambda2Internals(val caseIndex: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Returns Any? so one signature serves all branches, which means the caller must cast the
     * result to the type its caseIndex builds. The caller must also pass p2 in the shape that
     * branch reads: a String, an ArgumentHolder, anything at all, or a CoroutineContext.Element.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val builder = p1 as DIBuilder
                // p2 is the file name handed straight to the store, and a null or non-String p2
                // throws at this cast.
                val file = p2 as String
                val container = builder.diContainer()
                val applicationType = t_2.d(KeyValueDbModule.ApplicationTypeTokenW().a)
                // The lookup key is Application, and the result is only widened to Context, which
                // any Application is, so the key alone decides which binding is used.
                val context = container.resolve(c_2(applicationType, Application::class.java), null) as Context
                return SecurePrefKeyValueStore(context, file)
            }
            1 -> {
                // Case 1 never reads p2, so any value, null included, may be passed.
                val builder = p1 as DIBuilder
                val module = ScreenBindings.domainTag
                val container = builder.diContainer()
                // Only VersionCodeProvider is resolved, and DefaultDraveTra is constructed anew,
                // so each invocation returns a new instance.
                val versionCodeType = t_2.d(ScreenBindings.VersionCodeProviderTypeTokenO9().a)
                val versionCodeProvider = container.resolve(
                    c_2(versionCodeType, VersionCodeProvider::class.java), null
                ) as VersionCodeProvider
                return DefaultDraveTra(versionCodeProvider)
            }
            2 -> {
                // DIBuilder and KodeinBuilder are both aliases of org.kodein.di.DirectDI, so one
                // caller object suits cases 0 to 3.
                val builder = p1 as KodeinBuilder
                val args = p2 as ArgumentHolder
                val module = PresentationDiModule.presentationBinding
                // Component 0 is read through DestructuringArgs.checkedComponent and must be an
                // ErrorScreen, while component 1 is read directly with getArgument and must be a
                // PlayerScreen.
                val errorScreen = DestructuringArgs.checkedComponent(
                    builder, "\$this\$viewModel", args, "<destruct>", 0
                ) as ErrorScreen
                val playerScreen = args.getArgument(1) as PlayerScreen
                // Each of the five dependencies calls builder.diContainer() again and is resolved
                // with its own PresentationDiModule type token.
                val storeFlowsContainer = builder.diContainer()
                val storeFlowsType = t_2.d(PresentationDiModule.StoreFlowsTypeTokenV2().a)
                val storeFlows = storeFlowsContainer.resolve(
                    c_2(storeFlowsType, StoreFlows::class.java), null
                ) as StoreFlows
                val resourcesFlowContainer = builder.diContainer()
                val resourcesFlowType = t_2.d(PresentationDiModule.ResourcesFlowTypeTokenW2().a)
                val resourcesFlow = resourcesFlowContainer.resolve(
                    c_2(resourcesFlowType, ResourcesFlow::class.java), null
                ) as ResourcesFlow
                val linkResolverContainer = builder.diContainer()
                val linkResolverType = t_2.d(PresentationDiModule.LinkResolverTypeTokenX2().a)
                val linkResolver = linkResolverContainer.resolve(
                    c_2(linkResolverType, LinkResolver::class.java), null
                ) as LinkResolver
                val messageChannelContainer = builder.diContainer()
                val messageChannelType = t_2.d(PresentationDiModule.MessageChannelTypeTokenY2().a)
                val messageChannel = messageChannelContainer.resolve(
                    c_2(messageChannelType, MessageChannel::class.java), null
                ) as MessageChannel
                val visualModelFlowContainer = builder.diContainer()
                val visualModelFlowType = t_2.d(PresentationDiModule.VisualModelFlowTypeTokenZ2().a)
                val visualModelFlow = visualModelFlowContainer.resolve(
                    c_2(visualModelFlowType, VisualModelFlow::class.java), null
                ) as VisualModelFlow
                // The constructor takes its arguments by position, so this list, not the
                // resolution order above, decides which value fills which parameter, with the two
                // caller-supplied screens last.
                return ErrorDialogViewModelImpl(
                    storeFlows, resourcesFlow, linkResolver, messageChannel, visualModelFlow, errorScreen, playerScreen
                )
            }
            3 -> {
                val builder = p1 as KodeinBuilder
                val args = p2 as ArgumentHolder
                val module = PresentationDiModule.presentationBinding
                // Only component 0, a Routes.Destination, is taken from the arguments, and nothing
                // past it is read.
                val destination = DestructuringArgs.checkedComponent(
                    builder, "\$this\$viewModel", args, "<destruct>", 0
                ) as Routes.Destination
                // Eight dependencies follow, each resolved the same way through its own
                // PresentationDiModule type token.
                val applicationContainer = builder.diContainer()
                val applicationType = t_2.d(PresentationDiModule.ApplicationTypeTokenZ4().a)
                val application = applicationContainer.resolve(
                    c_2(applicationType, Application::class.java), null
                ) as Application
                val messageHubContainer = builder.diContainer()
                val messageHubType = t_2.d(PresentationDiModule.MessageHubTypeTokenA4().a)
                val messageHub = messageHubContainer.resolve(
                    c_2(messageHubType, MessageHub::class.java), null
                ) as MessageHub
                val resourcesFlowContainer = builder.diContainer()
                val resourcesFlowType = t_2.d(PresentationDiModule.ResourcesFlowTypeTokenB4().a)
                val resourcesFlow = resourcesFlowContainer.resolve(
                    c_2(resourcesFlowType, ResourcesFlow::class.java), null
                ) as ResourcesFlow
                val storeFlowsContainer = builder.diContainer()
                val storeFlowsType = t_2.d(PresentationDiModule.StoreFlowsTypeTokenC4().a)
                val storeFlows = storeFlowsContainer.resolve(
                    c_2(storeFlowsType, StoreFlows::class.java), null
                ) as StoreFlows
                val sharedStyleContainer = builder.diContainer()
                val sharedStyleType = t_2.d(PresentationDiModule.SharedStyleFlowTypeTokenD4().a)
                val sharedStyleFlowProvider = sharedStyleContainer.resolve(
                    c_2(sharedStyleType, SharedStyleFlowProvider::class.java), null
                ) as SharedStyleFlowProvider
                val playlistFlowContainer = builder.diContainer()
                val playlistFlowType = t_2.d(PresentationDiModule.PlaylistFlowTypeTokenE4().a)
                val playlistFlowUseCase = playlistFlowContainer.resolve(
                    c_2(playlistFlowType, PlaylistFlowUseCase::class.java), null
                ) as PlaylistFlowUseCase
                val isEmptyFlowContainer = builder.diContainer()
                val isEmptyFlowType = t_2.d(PresentationDiModule.IsEmptyFlowTypeTokenF4().a)
                val isEmptyFlowProvider = isEmptyFlowContainer.resolve(
                    c_2(isEmptyFlowType, IsEmptyFlowProvider::class.java), null
                ) as IsEmptyFlowProvider
                val configContainer = builder.diContainer()
                val configType = t_2.d(PresentationDiModule.ConfigRepositoryTypeTokenG4().a)
                val configRepository = configContainer.resolve(
                    c_2(configType, ConfigRepository::class.java), null
                ) as ConfigRepository
                // The constructor order differs from the resolution order above. It runs
                // application first, then the playlist, empty-state and config sources, then
                // store, style, hub and resources, with the argument-supplied destination last.
                return ManagePlaylistsViewModel2(
                    application,
                    playlistFlowUseCase,
                    isEmptyFlowProvider,
                    configRepository,
                    storeFlows,
                    sharedStyleFlowProvider,
                    messageHub,
                    resourcesFlow,
                    destination
                )
            }
            else -> {
                // Fold step: keeps the first ScopedElement found in the context.
                val found = p1 as ScopedElement?
                val element = p2 as CoroutineContext.Element
                // Example: folding A (not a ScopedElement), then B and C (both ScopedElement) from
                // a null start gives null after A, B after B, and still B after C. If no element
                // is a ScopedElement, the result stays null.
                return if (found == null) (if (element is ScopedElement) element else null) else found
            }
        }
    }
}
