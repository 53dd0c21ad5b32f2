package app.talmeno.manageplaylists

import app.model.Playlist
import app.model.PostProcessing

/**
 * Returns a copy of a [Playlist.Group2] with the given title.
 */
internal object GroupValueUpdater : Function2<Playlist.Group2, PostProcessing, Playlist.Group2> {
    /**
     * Writes the field that GroupTitleSelector reads.
     */
    override fun invoke(group: Playlist.Group2, value: PostProcessing): Playlist.Group2 = group.withTitle(value)
}
