/*
 * Returns a copy of a content entry with only its name replaced by the given string.
 */
package app.album.flow2

import app.model.ContentEntry

object ValueCopier : (ContentEntry, String) -> ContentEntry {
    override fun invoke(release: ContentEntry, value: String): ContentEntry {
        return release.copy(name = value)
    }
}
