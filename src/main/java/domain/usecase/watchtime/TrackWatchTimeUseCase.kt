/*
 * Builds a deferred action that stores a watch event and then rescores its content entry. Nothing
 * happens until the returned action is invoked.
 */
package domain.usecase.watchtime

import app.io.flatMap
import app.io.mapSuspend
import app.io.successIO
import app.io.unit
import app.model.ContentEntry
import app.model.MediaFragmentWatched
import app.model.WatchHistory
import domain.repository.SyncRepository
import score.TrackContentScoreUseCase

class TrackWatchTimeUseCase(
    val watchHistoryRepository: SyncRepository,
    val trackContentScoreUseCase: TrackContentScoreUseCase
) : (ContentEntry, MediaFragmentWatched) -> (suspend () -> Unit) {

    override operator fun invoke(
        release: ContentEntry,
        event: MediaFragmentWatched
    ): suspend () -> Unit {
        // For events under 1000 ms it returns a no-op, so they are neither stored nor scored.
        if (event.playbackDuration < 1000 /*min watch time for tracking*/) {
            return unit
        }
        // media segment duration vs watched duration
        return successIO(WatchHistory(release.id, event))
            .flatMap(watchHistoryRepository::add)
            .mapSuspend(
                TrackAndUpdateScoreLambda(release, this)
            )
    }
}
