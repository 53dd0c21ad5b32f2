/*
 * Ties an id to a watch event. Entries order by the event's playbackStartUserTime, so equal start
 * times compare as 0 whatever their ids.
 */
package app.model

import app.core.value.Identifiable

data class WatchHistory(override val id: String, val event: MediaFragmentWatched) : Identifiable<String>, Comparable<WatchHistory> {
    override fun compareTo(other: WatchHistory) = event.playbackStartUserTime.compareTo(other.event.playbackStartUserTime)
}
