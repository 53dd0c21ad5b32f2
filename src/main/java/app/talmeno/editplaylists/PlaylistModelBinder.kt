/*
 * On every new screen state, hands the item list to the model binder with a ListVisibilityUpdate
 * as its completion callback. This way visibility, the motion progress and the header scroll are
 * refreshed only after the items are in place.
 */
package app.talmeno.editplaylists

import databinding.FragmentEditPlaylistsBinding
import listitems.PlaylistHeaderUi
import listitems.PlaylistItemUi

class PlaylistModelBinder(val modelBinder: (EditPlaylistsState.ListUi<PlaylistItemUi>, (() -> Unit)?) -> Unit, val binding: FragmentEditPlaylistsBinding, val fragment: EditPlaylistsFragment, val scrollListener: (EditPlaylistsState.ListUi<PlaylistHeaderUi>, (() -> Unit)?) -> Unit) :
    (EditPlaylistsState) -> Unit {
    override fun invoke(model: EditPlaylistsState) {
        modelBinder(model.items, ListVisibilityUpdate(binding, model, fragment, scrollListener))
    }
}
