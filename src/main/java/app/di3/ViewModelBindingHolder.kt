/*
 * Builds view model instances from a Kodein DirectDI, a restored state object and an
 * ArgumentHolder, and the kind given at construction chooses which class is built. Callers pass
 * the three inputs untyped as x, y and z, and each branch casts them itself. A wrong kind or a
 * wrong argument order therefore fails with a ClassCastException. Kind 0 yields a
 * PeldeTixViewModelImpl. Every other kind yields an AlbumViewModelImpl, whose scene and playlist
 * id come from the argument holder and whose other dependencies are all resolved from the
 * container.
 */
package app.di3

import android.app.Application
import org.kodein.di.DirectDI as KodeinBuilder
import org.kodein.di.instance
import app.di2.ArgumentHolder
import peldetix.PeldeTixViewModelImpl
import peldetix.PeldeTixViewModelState
import app.di2.PaywallLinkKey
import app.album.AlbumViewModelState
import app.album.PlaylistIdConverter
import app.album.flow2.AlbumViewModelImpl
import app.model.PlaylistId
import app.scene.AlbumScene
import app.access.AccessManager
import app.cast.CastFlowProvider
import app.context.ContextFactory
import app.presentation.common.VisualHelper
import app.settings.DefaultFalseFlowProviderK
import app.variable.VariableScope
import app.events3.AccountDomainEvent
import app.events3.MessageChannel
import app.template.TemplatePlugin
import domain.resolver.ButtonLinkResolver as PermissionChecker
import callback.EventCallback
import domain.usecase.media.ReleaseStateFlowUseCase
import domain.usecase.media.IsReadyFlowProvider
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import domain.usecase.media.IsEmptyFlowProvider
import domain.repository.StoreFlows
import bookmark.usecase.BookmarkAddUseCase
import bookmark.usecase.BookmarkRemoveUseCase
import link.LinkSource
import predicate.Rewriter
import galtevio.ProfileResources
import galtevio.ResourcesFlow
import galtevio.VisualModelFlow
import galtevio.EpisodeMetadataFlow
import galtevio.PageIndicatorDataFlowUseCase
import presentation.feature.navigation.MessageHub

/**
 * Creates view models for stateful view model bindings; [kind] selects which one is built.
 */
@Suppress("UNCHECKED_CAST")
class ViewModelBindingHolder(private val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The result is returned as Any?, so the caller casts it to the view model type it expects.
     */
    override fun invoke(x: Any?, y: Any?, z: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return when (kind) {
            // Kind 0 builds its view model from two resolved dependencies plus the state object.
            0 -> {
                val builder = x as KodeinBuilder
                val state = y as PeldeTixViewModelState
                val holder = z as ArgumentHolder

                // Each instance() call resolves from the container and throws if no matching
                // binding exists.
                PeldeTixViewModelImpl(
                    builder.instance<ReleaseStateFlowUseCase>(),
                    builder.instance<MessageChannel<AccountDomainEvent>>(),
                    state,
                )
            }
            else -> {
                // Any kind other than 0, including negative values, reaches this branch.
                val kodein = x as KodeinBuilder
                val state = y as AlbumViewModelState
                val lambdaArgs = z as ArgumentHolder
                // The holder must hold the AlbumScene at position 0 and the playlist id source at
                // position 1, because both are read by fixed position.
                val scene = lambdaArgs.arg(0) as AlbumScene
                val playlistIdObj = lambdaArgs.arg(1)

                val application = kodein.instance<Application>()
                // The id may arrive as a Bundle under the "playlistId" key or as a raw value, and
                // both forms go through PlaylistIdConverter. For example, a Bundle without that
                // key gives null from get, and that null is what reaches the converter.
                val playlistId: PlaylistId = when (playlistIdObj) {
                    is android.os.Bundle -> PlaylistIdConverter.toPlaylistId(playlistIdObj.get("playlistId"))
                    else -> PlaylistIdConverter.toPlaylistId(playlistIdObj)
                }

                // Two ContextFactory instances are told apart only by their PaywallLinkKey tags,
                // and AccessManager is resolved under the "access_manager" tag. Arguments are
                // positional, so their order must match the AlbumViewModelImpl constructor, with
                // state last.
                return AlbumViewModelImpl(
                    application,
                    scene,
                    playlistId,
                    kodein.instance<StoreFlows>(),
                    kodein.instance<ContextFactory>(PaywallLinkKey.GET_PLAYER_SCREEN_LINK),
                    kodein.instance<ContextFactory>(PaywallLinkKey.GET_PAYWALL_SCREEN_LINK),
                    kodein.instance<MessageChannel<AccountDomainEvent>>(),
                    kodein.instance<VisualHelper>(),
                    kodein.instance<VisualModelFlow>(),
                    kodein.instance<EpisodeMetadataFlow>(),
                    kodein.instance<PageIndicatorDataFlowUseCase>(),
                    kodein.instance<DefaultFalseFlowProviderK>(),
                    kodein.instance<CastFlowProvider>(),
                    kodein.instance<AccessManager>("access_manager"),
                    kodein.instance<LinkSource>(),
                    kodein.instance<PermissionChecker>(),
                    kodein.instance<TemplatePlugin>(),
                    kodein.instance<MessageHub>(),
                    kodein.instance<ResourcesFlow>(),
                    kodein.instance<ProfileResources>(),
                    kodein.instance<EventCallback>(),
                    kodein.instance<BookmarkAddUseCase>(),
                    kodein.instance<BookmarkRemoveUseCase>(),
                    kodein.instance<IsReadyFlowProvider<app.model.PlaylistId>>(),
                    kodein.instance<PlaylistItemListByIdFlowUseCase>(),
                    kodein.instance<IsEmptyFlowProvider<app.model.PlaylistId>>(),
                    kodein.instance<VariableScope>(),
                    kodein.instance<Rewriter>(),
                    state,
                )
            }
        }
    }
}
