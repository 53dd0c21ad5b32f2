/*
 * Passes a reordered list of groups with their metadata to the view model's reorder, for use where
 * a plain function is expected.
 */
package app.talmeno.editplaylists

class ReorderReference(private val receiver: EditPlaylistsViewModel) : Function1<List<app.talmeno.editplaylists.EditPlaylistsViewModelImpl.GroupWithMetadata>, Unit> {
    override fun invoke(list: List<app.talmeno.editplaylists.EditPlaylistsViewModelImpl.GroupWithMetadata>) {
        receiver.reorder(list)
    }
}
