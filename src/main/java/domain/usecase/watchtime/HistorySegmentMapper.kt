/*
 * Merges one entry's watch events into playback segments that do not overlap. Events with a
 * negative content start are dropped, and the rest are sorted by content start. A single pass then
 * keeps one mutable accumulator for the segment being built. Each gap closes that segment into a
 * WatchHistory with its first event's id and the merged duration.
 */
package domain.usecase.watchtime

import app.flow3.LogCategory
import app.model.WatchHistory

class HistorySegmentMapper(
    private val source: suspend () -> List<WatchHistory>,
) {
    /**
     * Get watch durations for a content entry.
     * Events are sorted by their start time and events whose time windows
     * overlap are joined into one entry.
     */
    suspend operator fun invoke(): List<WatchHistory> {
        val list = ArrayList<WatchHistory>()
        var currentJoined: MutableWatchHistory? = null

        val watchData = source().filter {
            it.event.playbackStartContentTime >= 0 // ignore entries with a negative start time
        }
        val sorted = watchData.sortedWith(StartTimeComparator())

        sorted.forEachIndexed { index, history ->
            val currentStartTime: Long = history.event.playbackStartContentTime
            if (currentJoined == null) {
                currentJoined = MutableWatchHistory(
                    history = history,
                    startMillis = currentStartTime,
                    durationMillis = history.event.playbackDuration
                )
            } else {
                val lastEntry = currentJoined!!
                val previousTimeEnd = lastEntry.startMillis + lastEntry.durationMillis
                // Touching windows also merge: a segment at 0 lasting 5000 ends at 5000, so an
                // event starting at 5000 extends it.
                if (previousTimeEnd >= currentStartTime) { // overlapping segments window
                    val newEnd = currentStartTime + history.event.playbackDuration
                    // Only the part past the current end is added, so an event at 1000..3000
                    // inside 0..5000 adds 0.
                    lastEntry.durationMillis += (newEnd - previousTimeEnd).coerceAtLeast(0)
                } else {
                    list += WatchHistory(
                        lastEntry.history.id,
                        lastEntry.history.event.withPlaybackDuration(lastEntry.durationMillis)
                    )
                    currentJoined = MutableWatchHistory(
                        history = history,
                        startMillis = currentStartTime,
                        durationMillis = history.event.playbackDuration
                    )
                }
            }
        }

        // Closes the last open segment; with no events the accumulator stays null and the result
        // is empty.
        currentJoined?.also {
            list += WatchHistory(
                it.history.id,
                it.history.event.withPlaybackDuration(it.durationMillis)
            )
        }
        LogCategory.ASSET_DELIVERY
        return list
    }

}
