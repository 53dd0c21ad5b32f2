package domain.usecase.watchtime

import app.model.ContentEntry
import app.source.asSuspend

/**
 * Scores one release by how much of its content has been watched, using all stored history for
 * that release.
 */
class TrackAndUpdateScoreLambda(
    private val release: ContentEntry,
    private val useCase: TrackWatchTimeUseCase,
) : suspend (Unit) -> Unit {
    override suspend fun invoke(unit: Unit) {
        // Idle and Pending states, or a state with no entries, give no content length, so nothing
        // is scored or stored.
        val totalDuration = when (val state = release.state) {
            is ContentEntry.Status.Timed -> {
                // assume longest segment is the content length
                state.entries.maxByOrNull { it.durationMillis }?.durationMillis
            }
            is ContentEntry.Status.Segmented -> {
                state.entries.maxByOrNull { it.durationMillis }?.durationMillis
            }
            is ContentEntry.Status.Idle,
            is ContentEntry.Status.Pending -> null
        } ?: return
        val history = WatchDurationSum(
            HistorySegmentMapper(
                useCase.watchHistoryRepository.observeById(release.id).asSuspend()
            )
        ).invoke()
        // Example: 90,000 ms of merged watch time against a 60,000 ms longest segment gives 1.5
        // before clamping.
        val contentScore = (history / totalDuration).coerceIn(Lb.d_2())
        useCase.trackContentScoreUseCase.scoreRepository.put(release.id, contentScore).invoke()
    }
}
