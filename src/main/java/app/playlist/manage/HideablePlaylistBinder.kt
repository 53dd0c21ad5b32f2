/*
 * Wires a hideable playlist row's clicks to adapter callbacks and returns a bind function that
 * stores the item in the root tag. Each listener reads the item back from that tag at click time,
 * so the bind function must run before any click.
 */
package app.playlist.manage

import app.databinding.ItemPlaylistManageGroupBinding
import app.list.PlaylistItem
import app.playlist.manage.PlaylistManageAdapter

internal fun bindHideablePlaylistItem(
    binding: ItemPlaylistManageGroupBinding,
    onAction: ((PlaylistManageAdapter) -> Unit) -> Unit
): (PlaylistItem.HideablePlaylistItem) -> Unit {
    val selectRootClick: (PlaylistManageAdapter) -> (PlaylistItem.HideablePlaylistItem) -> Unit =
        { it.onItemClick }
    binding.root.setOnClickListener {
        val item = binding.root.tag as PlaylistItem.HideablePlaylistItem
        onAction { adapter -> selectRootClick(adapter)(item) }
    }

    // Tapping the check view sends the same onItemClick as tapping the row itself.
    val selectCheckClick: (PlaylistManageAdapter) -> (PlaylistItem.HideablePlaylistItem) -> Unit =
        { it.onItemClick }
    binding.checkView.setOnClickListener {
        val item = binding.root.tag as PlaylistItem.HideablePlaylistItem
        onAction { adapter -> selectCheckClick(adapter)(item) }
    }

    // The edit button sends the long-click callback rather than a callback of its own.
    val selectEditClick: (PlaylistManageAdapter) -> (PlaylistItem.HideablePlaylistItem) -> Unit =
        { it.onItemLongClick }
    binding.editBtn.setOnClickListener {
        val item = binding.root.tag as PlaylistItem.HideablePlaylistItem
        onAction { adapter -> selectEditClick(adapter)(item) }
    }

    return { item -> binding.root.tag = item }
}
