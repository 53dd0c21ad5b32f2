package app.playlistedit

import playlist.EditPlaylistHeaderItem
import databinding.ItemPlaylistEditPlaylistHeaderBinding
import ui.DispatchFunction
import playlist.PlaylistHeaderClickListener

/**
 * Binds a header row by setting a root click listener built from the binding and onClick, then
 * returns a DispatchFunction over the binding as the per-item bind function.
 */
object PlaylistHeaderBinder : (ItemPlaylistEditPlaylistHeaderBinding, (EditPlaylistHeaderItem)->Unit) -> (EditPlaylistHeaderItem) -> Unit by { binding, onClick ->
	binding.root.setOnClickListener(PlaylistHeaderClickListener(binding, onClick))
	DispatchFunction(binding, 22)
}
