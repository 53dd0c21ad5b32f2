/*
 * Merges a keyed map of releases and links with a list of bookmarked states. merge visits each
 * release entry, matches a bookmark by release id, and keeps the key and link list unchanged.
 */
package app.bookmark.sync

import app.model.Release
import link.Link

class ReleaseMergeFunction(
        private val releases: Map<String, Pair<Release,
                List<Link>>>,
        private val bookmarks: List<BookmarkDownloadSyncWorker.SimpleReleaseState>
) {
    fun merge() : MutableMap<String,  Pair<BookmarkDownloadSyncWorker.SimpleReleaseState,
            List<Link>>>
    {
        val result = mutableMapOf<
                String,
                Pair<BookmarkDownloadSyncWorker.SimpleReleaseState, List<Link>>
                >()

        for ((key, value) in this.releases) {
            // A bookmarked state for the same release takes precedence over the plain release
            val bookmark = this.bookmarks.firstOrNull { it.id == value.first.id }
            // If several bookmarks share the id, the first in list order supplies both release and
            // accessibility.
            val release = bookmark?.release ?: value.first
            // Without a matching bookmark the entry counts as not accessible.
            val isAccessible = bookmark?.isAccessible ?: false
            val releaseState = BookmarkDownloadSyncWorker.SimpleReleaseState(
                    release = release,
                    isAccessible = isAccessible
            )

            result[key] = Pair(
                    first = releaseState,
                    second = value.second
            )
        }

        return result
    }
}
