/*
 * Builds a new Playlist with the given definitions, keeping its groups and language-only flag.
 */
package app.model

object PlaylistDefinitionsSetter : (Playlist, List<Playlist.Definition>) -> Playlist {
	override fun invoke(playlist: Playlist, value: List<Playlist.Definition>) =
		playlist.run { Playlist(
			value,
			groups,
			showSelectedLanguageContentOnly
		) }
}
