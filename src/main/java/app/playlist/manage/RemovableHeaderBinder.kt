/*
 * Wires a removable header's action button to the adapter's footer callback and returns a bind
 * function that only stores the item in the root tag.
 */
package app.playlist.manage

import app.databinding.ItemPlaylistManageHeaderRemovableBinding
import app.list.PlaylistItem
import app.playlist.manage.PlaylistManageAdapter

internal fun bindRemovableHeaderItem(
    binding: ItemPlaylistManageHeaderRemovableBinding,
    onAction: ((PlaylistManageAdapter) -> Unit) -> Unit
): (PlaylistItem.RemovableHeaderItem) -> Unit {
    val selectAction: (PlaylistManageAdapter) -> () -> Unit = { it.onFooterClick }
    binding.actionBtn.setOnClickListener {
        onAction { adapter -> selectAction(adapter)() }
    }
    return { item -> binding.root.tag = item }
}
