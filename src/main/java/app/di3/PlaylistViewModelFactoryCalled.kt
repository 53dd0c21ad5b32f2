package app.di3

import android.os.Bundle
import app.di2.ArgumentHolder
import app.di2.PaywallLinkKey
import app.events3.MessageChannel
import app.grid.flow.GridViewModelImpl
import app.grid.flow.GridViewModelState
import app.grid.flow.PlaylistIdValue
import app.presentation.common.VisualHelper
import bookmark.usecase.BookmarkAddUseCase
import bookmark.usecase.BookmarkRemoveUseCase
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import galtevio.EpisodeMetadataFlow
import galtevio.GridSceneLinkMapper
import galtevio.VisualModelFlow
import grid.scene.GridSceneLink
import link.Link
import org.kodein.di.DirectDI as KodeinBuilder
import org.kodein.type.generic

/**
 * Builds the grid view model for a playlist screen from the DI container, the saved state (null on a first open) and two
 * positional arguments (the grid scene link, then the playlist id, as a Bundle or the raw id); the
 * result is typed Any to fit the factory signature.
 */
class PlaylistViewModelFactory : Function3<KodeinBuilder, GridViewModelState?, ArgumentHolder, Any> {
    override fun invoke(kodeinBuilder: KodeinBuilder, state: GridViewModelState?, args: ArgumentHolder): Any {
        val gridSceneLink = args.getArgument<Any?>(0) as GridSceneLink
        val playlistId = args.getArgument<Any?>(1)
        val pId = PlaylistIdValue(if (playlistId is Bundle) playlistId.get("playlistId") else playlistId).toPlaylistId()
        // Both link providers share the type () -> Link: only the PaywallLinkKey tag tells them apart.
        val playerScreenLink = kodeinBuilder.Instance(generic<() -> Link>(), PaywallLinkKey.GET_PLAYER_SCREEN_LINK)
        val paywallScreenLink = kodeinBuilder.Instance(generic<() -> Link>(), PaywallLinkKey.GET_PAYWALL_SCREEN_LINK)
        val gridSceneLinkMapper = kodeinBuilder.Instance(generic<GridSceneLinkMapper>(), null)
        return GridViewModelImpl(
            kodeinBuilder.Instance(generic<MessageChannel>(), null),
            gridSceneLink,
            gridSceneLinkMapper,
            kodeinBuilder.Instance(generic<EpisodeMetadataFlow>(), null),
            kodeinBuilder.Instance(generic<VisualHelper>(), null),
            kodeinBuilder.Instance(generic<VisualModelFlow>(), null),
            kodeinBuilder.Instance(generic<PlaylistItemListByIdFlowUseCase>(), null),
            pId,
            playerScreenLink,
            paywallScreenLink,
            kodeinBuilder.Instance(generic<BookmarkAddUseCase>(), null),
            kodeinBuilder.Instance(generic<BookmarkRemoveUseCase>(), null),
            state,
        )
    }
}
