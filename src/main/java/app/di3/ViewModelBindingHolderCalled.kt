package app.di3

import app.album.AlbumViewModelState
import app.album.flow2.AlbumViewModelImpl
import app.di2.ArgumentHolder
import app.di2.PaywallLinkKey
import app.events3.MessageChannel
import app.scene.AlbumScene
import bookmark.usecase.BookmarkAddUseCase
import bookmark.usecase.BookmarkRemoveUseCase
import domain.repository.StoreFlows
import domain.usecase.media.PlaylistItemListByIdFlowUseCase
import galtevio.ButtonFlow
import link.Link
import org.kodein.di.DirectDI as KodeinBuilder
import org.kodein.type.generic

/**
 * Creates view models for stateful view model bindings; [kind] selects which one is built. Every kind but 0
 * builds the album view model (ss::presentation binds it); kind 0, the onboarding video view model of another
 * version, stands in ViewModelBindingHolder.kt, out of the build.
 */
class ViewModelBindingHolder(private val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * x, y and z must be the builder, the view model state (null: none saved) and the argument holder, in that
     * order; argument 0 is the album scene.
     */
    override fun invoke(x: Any?, y: Any?, z: Any?): Any? {
        if (kind == 0) throw IllegalArgumentException("ViewModelBindingHolder kind 0")
        val kodein = x as KodeinBuilder
        val state = y as AlbumViewModelState?
        val args = z as ArgumentHolder
        val scene = args.getArgument<Any?>(0) as AlbumScene
        // Both link providers share the type () -> Link: only the PaywallLinkKey tag tells them apart.
        val playerScreenLink = kodein.Instance(generic<() -> Link>(), PaywallLinkKey.GET_PLAYER_SCREEN_LINK)
        val paywallScreenLink = kodein.Instance(generic<() -> Link>(), PaywallLinkKey.GET_PAYWALL_SCREEN_LINK)
        return AlbumViewModelImpl(
            kodein.Instance(generic<MessageChannel>(), null),
            scene,
            kodein.Instance(generic<StoreFlows>(), null),
            kodein.Instance(generic<ButtonFlow>(), null),
            kodein.Instance(generic<PlaylistItemListByIdFlowUseCase>(), null),
            playerScreenLink,
            paywallScreenLink,
            kodein.Instance(generic<BookmarkAddUseCase>(), null),
            kodein.Instance(generic<BookmarkRemoveUseCase>(), null),
            state,
        )
    }
}
