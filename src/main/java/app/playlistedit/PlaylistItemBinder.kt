package app.playlistedit

import playlist.PlaylistItemClickListener
import playlist.EditPlaylistItem
import databinding.ItemPlaylistEditPlaylistBinding
import actions.ActionDispatcher
import app.di8.ModuleBindings
import fragments.EditPlaylistsFragment

/**
 * Binds a playlist row: the edit and action buttons each get a PlaylistItemClickListener over the
 * same binding and onClick, with different second arguments. The returned ActionDispatcher serves
 * as the per-item bind function.
 */
object PlaylistItemBinder : (ItemPlaylistEditPlaylistBinding, (EditPlaylistItem) -> Unit) -> (EditPlaylistItem) -> Unit by { binding, onClick ->
	binding.editBtn.setOnClickListener(PlaylistItemClickListener(binding, ModuleBindings(9), onClick))
	binding.actionBtn.setOnClickListener(PlaylistItemClickListener(binding,
		EditPlaylistsFragment(6), onClick))
	ActionDispatcher(binding, 20)
}
