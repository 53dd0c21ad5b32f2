/*
 * Reports bookmark download progress by combining the watcher's download-state map with its
 * suspended flag into a DownloadProgress, computed on Dispatchers.Default, with repeated equal
 * values dropped.
 */
package app.bookmark.download

import app.bookmark.sync.BookmarkDownloadWatcher
import app.model.DownloadProgress
import domain.repository.ProductCatalog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

class BookmarkDownloadRepositoryImpl(
    private val bookmarkDownloadWatcher: BookmarkDownloadWatcher
) : ProductCatalog {

    override fun getProducts(): Flow<DownloadProgress> =
        combine(
            bookmarkDownloadWatcher.downloadStateFlow,
            bookmarkDownloadWatcher.downloadSuspendedFlow
        ) { progress, isActive ->
            // Counts the entries that have at least one download in state 2 or 0.
            val count = progress.filterValues { urls ->
                urls.any { (_, data) ->
                    data.state == 2 ||
                    data.state == 0
                }
            }.size
            // For example, three entries where two hold a download in state 0 or 2 give a count of
            // 2; isActive carries the downloadSuspendedFlow value unchanged.
            DownloadProgress(count, isActive)
        }.flowOn(Dispatchers.Default)
            .distinctUntilChanged()
}
