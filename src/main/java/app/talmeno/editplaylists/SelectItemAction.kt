/*
 * Dispatches the given action through the view model's action dispatcher when invoked.
 */
package app.talmeno.editplaylists

class SelectItemAction(val viewModel: EditPlaylistsViewModelImpl, val item: EditPlaylistsViewModelImpl.Action) :
    () -> Unit {
    override fun invoke() {
        viewModel.actions.dispatch(item)
    }
}
