package domain.usecase.watchtime

import app.model.WatchHistory

/**
 * The watch window that HistorySegmentMapper is merging: the event it started with, where it
 * starts in the content and how long it has grown.
 */
class MutableWatchHistory(
    val history: WatchHistory,
    val startMillis: Long,
    var durationMillis: Long,
)
