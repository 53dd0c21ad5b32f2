/*
 * Builds the grid view model for one playlist screen out of the Kodein container and two caller
 * arguments. invoke reads the scene link and the raw playlist id from the ArgumentHolder, then
 * fetches each collaborator by type, and by tag where one type is bound more than once. It turns
 * the raw id into a playlist id and hands everything, with the given state, to GridViewModelImpl.
 * Each lookup is cast straight to its type, so a missing or mismatched binding fails while the
 * model is being built.
 */
package app.di3

import android.app.Application
import android.os.Bundle
import app.access.AccessManager
import app.cast.CastFlowProvider
import app.di2.ArgumentHolder
import app.di2.PaywallLinkKey
import app.events3.MessageChannel
import app.grid.flow.GridViewModelImpl
import app.grid.flow.GridViewModelState
import app.grid.flow.toPlaylistId
import app.kodein.ContextFactory
import app.variable.VariableScope
import domain.resolver.ButtonLinkResolver as PermissionChecker
import app.presentation.common.VisualHelper
import app.template.TemplatePlugin
import org.kodein.di.DirectDI as KodeinBuilder
import bookmark.usecase.BookmarkAddUseCase
import bookmark.usecase.BookmarkRemoveUseCase
import callback.EventCallback
import domain.repository.StoreFlows
import domain.usecase.media.IsReadyFlowProvider
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import grid.scene.GridSceneLink
import link.LinkSource
import org.kodein.type.generic
import predicate.Rewriter
import presentation.feature.navigation.MessageHub
import galtevio.EpisodeMetadataFlow
import galtevio.GridSceneLinkMapper
import galtevio.ScreenFlow
import galtevio.VisualModelFlow

/**
 * Implementing Function3 lets this class be passed wherever a three-argument factory is expected;
 * the result is typed Any, so callers must cast it themselves.
 */
internal class PlaylistViewModelFactory : Function3<KodeinBuilder, GridViewModelState, ArgumentHolder, Any> {
    override fun invoke(kodeinBuilder: KodeinBuilder, state: GridViewModelState, args: ArgumentHolder): Any {
        // Argument 0 must be a GridSceneLink, or this cast throws ClassCastException.
        val gridSceneLink = args.getArgument(0) as GridSceneLink
        // Argument 1 stays untyped because it may be a Bundle or a bare id; it is resolved into
        // pId further down.
        val playlistId = args.getArgument(1)

        // A null tag asks the container for the untagged binding of the requested type.
        val application = kodeinBuilder.container.instance(generic<Application>(), null) as Application
        val storeFlows = kodeinBuilder.container.instance(generic<StoreFlows>(), null) as StoreFlows
        
        // The player, paywall and settings factories share the type ContextFactory<String?,
        // ScreenLink>, so only the PaywallLinkKey tag tells them apart; swapping two tags would
        // wire the wrong screen link without any compile error.
        val playerScreenLinkFactory = kodeinBuilder.container.instance(
            generic<ContextFactory<String?, ScreenLink>>(),
            PaywallLinkKey.GET_PLAYER_SCREEN_LINK
        ) as ContextFactory<String?, ScreenLink>

        val paywallScreenLinkFactory = kodeinBuilder.container.instance(
            generic<ContextFactory<String?, ScreenLink>>(),
            PaywallLinkKey.GET_PAYWALL_SCREEN_LINK
        ) as ContextFactory<String?, ScreenLink>

        val messageChannel = kodeinBuilder.container.instance(generic<MessageChannel>(), null) as MessageChannel
        val visualHelper = kodeinBuilder.container.instance(generic<VisualHelper>(), null) as VisualHelper
        val visualModelFlow = kodeinBuilder.container.instance(generic<VisualModelFlow>(), null) as VisualModelFlow
        val episodeMetadataFlow = kodeinBuilder.container.instance(generic<EpisodeMetadataFlow>(), null) as EpisodeMetadataFlow
        val castFlowProvider = kodeinBuilder.container.instance(generic<CastFlowProvider>(), null) as CastFlowProvider
        
        // AccessManager is fetched under the string tag "access_manager", not the untagged
        // binding, so a binding without that tag is not found here.
        val accessManager = kodeinBuilder.container.instance(
            generic<AccessManager>(),
            "access_manager"
        ) as AccessManager

        val messageHub = kodeinBuilder.container.instance(generic<MessageHub>(), null) as MessageHub
        val gridSceneLinkMapper = kodeinBuilder.container.instance(generic<GridSceneLinkMapper>(), null) as GridSceneLinkMapper
        val screenFlow = kodeinBuilder.container.instance(generic<ScreenFlow>(), null) as ScreenFlow
        val linkSource = kodeinBuilder.container.instance(generic<LinkSource>(), null) as LinkSource
        // PermissionChecker is an import alias for ButtonLinkResolver, so this looks up the
        // ButtonLinkResolver binding.
        val permissionChecker = kodeinBuilder.container.instance(generic<PermissionChecker>(), null) as PermissionChecker
        val templatePlugin = kodeinBuilder.container.instance(generic<TemplatePlugin>(), null) as TemplatePlugin

        val eventCallback = kodeinBuilder.container.instance(generic<EventCallback>(), null) as EventCallback
        val bookmarkAddUseCase = kodeinBuilder.container.instance(generic<BookmarkAddUseCase>(), null) as BookmarkAddUseCase
        val bookmarkRemoveUseCase = kodeinBuilder.container.instance(generic<BookmarkRemoveUseCase>(), null) as BookmarkRemoveUseCase
        val isReadyFlowProvider = kodeinBuilder.container.instance(generic<IsReadyFlowProvider>(), null) as IsReadyFlowProvider
        val playlistItemListByIdFlowUseCase = kodeinBuilder.container.instance(generic<PlaylistItemListByIdFlowUseCase>(), null) as PlaylistItemListByIdFlowUseCase
        
        // The playlist id comes either directly or wrapped in a Bundle
        val pId = if (playlistId is Bundle) {
            (playlistId.get("playlistId")).toPlaylistId()
        } else {
            // Any value that is not a Bundle, null included, goes to toPlaylistId unchanged; in
            // the Bundle branch a missing "playlistId" key gives null.
            playlistId.toPlaylistId()
        }

        val variableScope = kodeinBuilder.container.instance(generic<VariableScope>(), null) as VariableScope
        val rewriter = kodeinBuilder.container.instance(generic<Rewriter>(), null) as Rewriter

        val settingsScreenLinkFactory = kodeinBuilder.container.instance(
            generic<ContextFactory<String?, ScreenLink>>(),
            PaywallLinkKey.GET_SETTINGS_SCREEN_LINK
        ) as ContextFactory<String?, ScreenLink>

        // Arguments are passed by position, so their order must match the GridViewModelImpl
        // constructor exactly. The settings factory comes after templatePlugin, not beside the
        // other link factories, and pId, gridSceneLink and state come last. Same-typed factories
        // placed in the wrong slots would still compile.
        return GridViewModelImpl(
            application,
            storeFlows,
            playerScreenLinkFactory,
            paywallScreenLinkFactory,
            messageChannel,
            visualHelper,
            visualModelFlow,
            episodeMetadataFlow,
            castFlowProvider,
            accessManager,
            messageHub,
            gridSceneLinkMapper,
            screenFlow,
            linkSource,
            permissionChecker,
            templatePlugin,
            settingsScreenLinkFactory,
            eventCallback,
            bookmarkAddUseCase,
            bookmarkRemoveUseCase,
            isReadyFlowProvider,
            playlistItemListByIdFlowUseCase,
            pId,
            variableScope,
            rewriter,
            gridSceneLink,
            state
        )
    }
}
