package app.list

import app.model.Playlist
import app.model.PostProcessing
import link.Link

/**
 * The rows of the parental area's playlist manager (ManagePlaylistsFragment), keyed for the list's
 * diff (ItemDiffCallback): the hideable groups under their [Header], then the removable groups
 * under theirs ([PlaylistGroupItem]). Its callers also name it ListItem and PlaylistGroupItem.
 */
sealed class GroupListItem {
    abstract val key: String

    /** The hideable groups' header; RESET offers the reset action. */
    data class Header(override val key: String, val title: PostProcessing, val mode: Mode) : GroupListItem() {
        enum class Mode { NONE, RESET }
    }

    /** The removable groups' header; RESET offers the reset action. */
    data class PlaylistGroupItem(
        override val key: String,
        val title: PostProcessing,
        val resetMode: ResetMode,
    ) : GroupListItem() {
        enum class ResetMode { RESET, NONE }
    }

    /** A group that can be shown or hidden ([selected]: shown) and dragged into another order. */
    data class HideableGroup(
        val item: Playlist.Group,
        val name: PostProcessing,
        val imageLink: Link?,
        val selected: Boolean,
        val selectable: Boolean,
    ) : GroupListItem() {
        override val key: String get() = item.id
    }

    /** A group that can be removed ([selected]: kept); [selectable] for the user's own playlists. */
    data class RemovableGroup(
        val item: Playlist.Group,
        val name: PostProcessing,
        val imageLink: Link?,
        val selected: Boolean,
        val selectable: Boolean,
    ) : GroupListItem() {
        override val key: String get() = item.id
    }
}
