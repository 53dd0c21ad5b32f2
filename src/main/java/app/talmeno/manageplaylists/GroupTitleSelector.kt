package app.talmeno.manageplaylists

import app.model.Playlist
import app.model.PostProcessing

/**
 * Maps a [Playlist.Group] to its title.
 */
internal object GroupTitleSelector : Function1<Playlist.Group, PostProcessing> {
    /**
     * Reads the field that GroupValueUpdater writes.
     */
    override fun invoke(group: Playlist.Group): PostProcessing = group.title
}
