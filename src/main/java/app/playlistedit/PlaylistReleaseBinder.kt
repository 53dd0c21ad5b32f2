package app.playlistedit

import playlist.EditPlaylistItem
import databinding.ItemPlaylistEditReleaseBinding
import dispatch.LambdaDispatcher
import playlist.PlaylistReleaseClickListener

/**
 * Binds a release row: the root view gets a PlaylistReleaseClickListener built with onClick, and a
 * LambdaDispatcher over the binding is returned as the bind function.
 */
object PlaylistReleaseBinder : (ItemPlaylistEditReleaseBinding, (EditPlaylistItem) -> Unit) -> (EditPlaylistItem) -> Unit by { binding, onClick ->
	binding.root.setOnClickListener(PlaylistReleaseClickListener(0, binding, onClick))
	LambdaDispatcher(binding, 27)
}
