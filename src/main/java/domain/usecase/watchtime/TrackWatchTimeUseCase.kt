package domain.usecase.watchtime

import app.content2.collectWith
import app.content2.then
import app.io.successIO
import app.io.unit
import app.model.ContentEntry
import app.model.MediaFragmentWatched
import app.model.WatchHistory
import domain.repository.SyncRepository

class TrackWatchTimeUseCase(
    val watchHistoryRepository: SyncRepository,
    val trackContentScoreUseCase: TrackContentScoreUseCase
) : (ContentEntry, MediaFragmentWatched) -> (suspend () -> Unit) {

    /**
     * The score step rereads all stored history for the release, so the score covers every event,
     * not only this one.
     */
    override operator fun invoke(
        release: ContentEntry,
        event: MediaFragmentWatched
    ): suspend () -> Unit {
        // Events shorter than one second store neither history nor score.
        if (event.playbackDuration < 1000 /*min watch time for tracking*/) {
            return unit
        }
        // media segment duration vs watched duration
        return successIO(WatchHistory(release.id, event))
            .then(GridFragment(watchHistoryRepository))
            .collectWith(
                action = TrackAndUpdateScoreLambda(release, this)
            )
    }
}
