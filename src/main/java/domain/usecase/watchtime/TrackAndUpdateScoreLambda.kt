package domain.usecase.watchtime

import app.model.ContentEntry
import kotlinx.coroutines.flow.first

/**
 * Scores one release by how much of its content has been watched, using all stored history for
 * that release.
 */
class TrackAndUpdateScoreLambda(
    private val release: ContentEntry,
    private val useCase: TrackWatchTimeUseCase,
) : suspend (Unit) -> Unit {
    override suspend fun invoke(unit: Unit) {
        // Web pages and games, or a release with no tracks, give no content length, so nothing
        // is scored or stored.
        val totalDuration = when (val state = release.payload) {
            is ContentEntry.Payload.Video -> {
                // assume longest segment is the content length
                state.tracks.maxByOrNull { it.duration }?.duration
            }
            is ContentEntry.Payload.Audio -> {
                state.tracks.maxByOrNull { it.duration }?.duration
            }
            is ContentEntry.Payload.WebPage,
            is ContentEntry.Payload.Game -> null
        } ?: return
        val history = WatchDurationSum(
            HistorySegmentMapper(
                { useCase.watchHistoryRepository.getById(release.id).first() }
            )
        ).invoke()
        // Example: 90,000 ms of merged watch time against a 60,000 ms longest segment gives 1.5
        // before clamping.
        val contentScore = (history / totalDuration).coerceIn(0.0..1.0)
        useCase.trackContentScoreUseCase.scoreRepository.setMetric(release.id, contentScore).invoke()
    }
}
