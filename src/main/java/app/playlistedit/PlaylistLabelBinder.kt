package app.playlistedit

import playlist.EditPlaylistItem
import databinding.ItemPlaylistEditLabelBinding
import content.SwitchFunction

/**
 * Binds a label row with no click listener, ignoring onClick and returning a SwitchFunction over
 * the binding.
 */
object PlaylistLabelBinder : (ItemPlaylistEditLabelBinding, (EditPlaylistItem) -> Unit) -> (EditPlaylistItem) -> Unit by { binding, _ ->
	SwitchFunction(binding, 24)
}
