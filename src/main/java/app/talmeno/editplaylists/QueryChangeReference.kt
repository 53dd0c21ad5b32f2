/*
 * Sends each new search query string to the view model's changeQuery.
 */
package app.talmeno.editplaylists

class QueryChangeReference(private val receiver: EditPlaylistsViewModel) : Function1<String, Unit> {
    override fun invoke(p: String) {
        receiver.changeQuery(p)
    }
}
