/*
 * Adapts a LiveValue of ReleaseState lists into a Flow of SimpleReleaseState lists that keep only
 * each release and its accessibility flag. Each collect call subscribes upstream once with a fresh
 * BookmarkListCollector, which converts and forwards every emission.
 */
package app.bookmark.sync

import app.flow.LiveValue
import app.model.ReleaseState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookmarkListFlow(
    private val upstream: LiveValue<List<ReleaseState>>
) : Flow<List<BookmarkDownloadSyncWorker.SimpleReleaseState>> {
    override suspend fun collect(collector: FlowCollector<List<BookmarkDownloadSyncWorker.SimpleReleaseState>>) {
        upstream.collect(
            BookmarkListCollector(
                downstream = collector
            )
        )
    }

    class BookmarkListCollector(
        private val downstream: FlowCollector<List<BookmarkDownloadSyncWorker.SimpleReleaseState>>
    ) : FlowCollector<List<ReleaseState>> {
        override suspend fun emit(value: List<ReleaseState>) {
            // Keeps size and order, so an empty list is forwarded as empty.
            val collection = value.map { releaseState ->
                BookmarkDownloadSyncWorker.SimpleReleaseState(
                    release = releaseState.release,
                    isAccessible = releaseState.isAccessible
                )
            }

            downstream.emit(collection)
        }
    }
}
