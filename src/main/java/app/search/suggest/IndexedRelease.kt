package app.search.suggest

import app.core.value.Valued
import app.model.ContentEntry

/**
 * A release with metadata for search suggestion.
 */
data class IndexedRelease(
    override val value: ContentEntry,
    val title: String,
    val titleWords: List<String>,
    val titleNormalized: String,
    val keywords: Set<String>
) : Valued<ContentEntry>
