/*
 * Wires a header row's action button to the adapter's select-all callback and returns a bind
 * function that only stores the item in the row's root tag.
 */
package app.playlist.manage

import app.databinding.ItemPlaylistManageHeaderBinding
import app.list.PlaylistItem
import app.playlist.manage.PlaylistManageAdapter

internal fun bindHideableHeaderItem(
    binding: ItemPlaylistManageHeaderBinding,
    onAction: ((PlaylistManageAdapter) -> Unit) -> Unit
): (PlaylistItem.HideableHeaderItem) -> Unit {
    val selectAction: (PlaylistManageAdapter) -> () -> Unit = { it.onSelectAllClick }
    binding.actionBtn.setOnClickListener {
        onAction { adapter -> selectAction(adapter)() }
    }
    return { item -> binding.root.tag = item }
}
