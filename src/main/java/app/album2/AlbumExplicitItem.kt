package app.album2

import app.model.Button as ButtonModel
import app.model.ButtonNavigation
import app.model.PlaylistId
import app.model.ReleaseState
import link.Link

/**
 * An item that the album places on its pages' anchors, in order: a button of the album's own
 * (navigation link, arguments and options, its enabled/invisible state) or a release of the
 * album's playlist. AlbumSceneLambda turns each into the page's [Button] or [Release].
 */
sealed class AlbumExplicitItem {
    abstract val id: String

    /** The text that a title template shows while the item is selected. */
    abstract val title: String?

    enum class ButtonState { ENABLED, DISABLED, INVISIBLE }

    data class ButtonItem(
        override val id: String,
        val playlistId: PlaylistId?,
        val navigationLink: Link,
        val navigationArgs: List<ButtonNavigation.Argument>,
        val navigationOptions: ButtonNavigation.NavigationOptions,
        val button: ButtonModel,
        val state: ButtonState,
    ) : AlbumExplicitItem() {
        override val title: String? get() = null
    }

    /** A release of the playlist [playlistId]; [playlist] holds the states of all its releases. */
    data class PlaylistRelease(
        val playlistId: PlaylistId,
        val playlist: List<ReleaseState>,
        val release: ReleaseState,
    ) : AlbumExplicitItem() {
        override val id: String get() = release.id
        override val title: String? get() = release.release.title
    }
}
