package app.search.suggest

import app.core.value.Valued
import app.model.Playlist

/**
 * A playlist group with metadata for search suggestion.
 */
data class IndexedGroup(
    override val value: Playlist.Group,
    val releaseIds: List<String>,
    val title: String,
    val titleNormalized: String
) : Valued<Playlist.Group>
