/*
 * Bundles a release entry with its per-user status. It is identified by the entry's id and serves
 * as its own value.
 */
package app.model

import app.core.value.IdentifiedValue
import datetime.QueryTimestamp

data class ReleaseState(
    val release: ContentEntry,
    val bookmarkIndex: Int,
    val isDownloaded: Boolean,
    val isAccessible: Boolean,
    val isRemoved: Boolean,
    val watchScore: WatchScore,
    val contentScore: UserScore?,
    val lastWatchedDate: QueryTimestamp?,
    val playlistIds: Set<String>,
) : IdentifiedValue<String, ReleaseState> {

    override val value: ReleaseState get() = this

    override val id: String get() = release.id

    /**
     * An index of -1 means no bookmark; any other index, including 0, counts as one.
     */
    fun hasBookmark(): Boolean {
        return bookmarkIndex != -1
    }

    fun hasLastWatchedDate(): Boolean {
        return lastWatchedDate != null
    }
}
