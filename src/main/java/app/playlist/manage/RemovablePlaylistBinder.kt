/*
 * Wires a removable playlist row so that a row tap or a toggle change sends onToggleChanged, and
 * the edit button sends onRemoveClick. The returned bind function stores the item in the root tag,
 * where each listener reads it back, and sets the toggle to item.enabled.
 */
package app.playlist.manage

import app.databinding.ItemPlaylistManageGroupRemovableBinding
import app.list.PlaylistItem
import app.playlist.manage.PlaylistManageAdapter

internal fun bindRemovablePlaylistItem(
    binding: ItemPlaylistManageGroupRemovableBinding,
    onAction: ((PlaylistManageAdapter) -> Unit) -> Unit
): (PlaylistItem.RemovablePlaylistItem) -> Unit {
    // Set while the toggle is updated from the bound item, so that no action is dispatched
    var isBinding = false

    val selectRootClick: (PlaylistManageAdapter) -> (PlaylistItem.RemovablePlaylistItem) -> Unit =
        { it.onToggleChanged }
    binding.root.setOnClickListener {
        val item = binding.root.tag as PlaylistItem.RemovablePlaylistItem
        onAction { adapter -> selectRootClick(adapter)(item) }
    }

    val selectToggle: (PlaylistManageAdapter) -> (PlaylistItem.RemovablePlaylistItem) -> Unit =
        { it.onToggleChanged }
    binding.toggleBtn.setOnCheckedChangeListener { _, _ ->
        if (!isBinding) {
            val item = binding.root.tag as PlaylistItem.RemovablePlaylistItem
            onAction { adapter -> selectToggle(adapter)(item) }
        }
    }

    val selectEditClick: (PlaylistManageAdapter) -> (PlaylistItem.RemovablePlaylistItem) -> Unit =
        { it.onRemoveClick }
    binding.editBtn.setOnClickListener {
        val item = binding.root.tag as PlaylistItem.RemovablePlaylistItem
        onAction { adapter -> selectEditClick(adapter)(item) }
    }

    return { item ->
        binding.root.tag = item
        // Without the flag, assigning isChecked would fire the checked listener whenever the state
        // changes. For example, rebinding a recycled row whose toggle is on to an item with
        // enabled false would send onToggleChanged for a change the user never made.
        isBinding = true
        binding.toggleBtn.isChecked = item.enabled
        isBinding = false
    }
}
