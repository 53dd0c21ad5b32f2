/*
 * Totals the merged segment durations as a Double for ratio division.
 */
package domain.usecase.watchtime

class WatchDurationSum(
    private val mapper: HistorySegmentMapper,
) {
    suspend operator fun invoke(): Double {
        return mapper().sumOf { it.event.playbackDuration }.toDouble()
    }
}
