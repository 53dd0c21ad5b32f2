package app.talmeno.manageplaylists

import app.model.Playlist
import app.model.PostProcessing

/**
 * Returns a copy of a [Playlist.Group] with the given title.
 */
internal object GroupValueUpdater : Function2<Playlist.Group, PostProcessing, Playlist.Group> {
    /**
     * Writes the field that GroupTitleSelector reads.
     */
    override fun invoke(group: Playlist.Group, value: PostProcessing): Playlist.Group = group.withTitle(value)
}
