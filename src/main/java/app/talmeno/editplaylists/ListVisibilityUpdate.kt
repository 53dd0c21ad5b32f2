/*
 * Runs after the item list has been applied and syncs the rest of the screen to the same state. It
 * shows the header list only when there are headers, and puts the motion layout at its end or
 * start depending on the item scroll position.
 */
package app.talmeno.editplaylists

import androidx.core.view.isVisible
import databinding.FragmentEditPlaylistsBinding
import listitems.PlaylistHeaderUi

class ListVisibilityUpdate(val binding: FragmentEditPlaylistsBinding, val model: EditPlaylistsState, val fragment: EditPlaylistsFragment, val scrollListener: (EditPlaylistsState.ListUi<PlaylistHeaderUi>, (() -> Unit)?) -> Unit) :
    () -> Unit {
    override fun invoke() {
        binding.quickRecyclerView.isVisible = model.headers.items.isNotEmpty()
        // The motion layout is taken from the fragment's current binding.
        if (model.items.scrollIndex > 0) {
            fragment.getViewBinding().root.transitionToEnd()
        } else {
            fragment.getViewBinding().root.progress = 0.0f
        }
        // Passing null means no further callback runs once the header scroll has been handled.
        scrollListener(model.headers, null)
    }
}
