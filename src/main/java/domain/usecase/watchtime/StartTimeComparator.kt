/*
 * Orders watch histories by content start time, so that merging sees events in sequence.
 */
package domain.usecase.watchtime

import app.io.compareNullable
import app.model.WatchHistory

class StartTimeComparator : Comparator<WatchHistory> {
    override fun compare(
        a: WatchHistory,
        b: WatchHistory
    ) = compareNullable(
        a.event.playbackStartContentTime,
        b.event.playbackStartContentTime
    )
}
