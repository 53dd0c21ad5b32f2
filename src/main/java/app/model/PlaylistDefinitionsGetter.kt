/*
 * Function object returning the list of definitions held by a playlist.
 */
package app.model

object PlaylistDefinitionsGetter : (Playlist) -> List<Playlist.Definition> {
	override fun invoke(playlist: Playlist) =
		playlist.definitions
}
