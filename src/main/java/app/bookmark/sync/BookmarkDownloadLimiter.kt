/*
 * Keeps bookmark downloads within the cache size set in preferences. A coroutine on the default
 * dispatcher combines the downloaded size, the allowed size and the download state, and pauses or
 * resumes the download manager each time any of them changes.
 */
package app.bookmark.sync

import androidx.media3.exoplayer.offline.DownloadManager
import bookmark.usecase.BookmarkDownloadStateSupplier
import callback2.Converter
import domain.repository.PreferencesRepository
import domain.repository.StateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class BookmarkDownloadLimiter(
	private val downloadManager: DownloadManager,
	private val cacheRepository: StateHolder,
	private val settingsRepository: PreferencesRepository,
	private val bookmarkDownloadFlowUseCase: BookmarkDownloadStateSupplier,
) : Converter {
	// Pauses downloads once the cache reaches the allowed size and resumes them below it.
	override fun convert(scope: CoroutineScope): Job =
		scope.launch(Dispatchers.Default) {
			// Combine emits only once all three flows have emitted. Collect keeps this running
			// until the scope or the returned Job is cancelled.
			combine(
				cacheRepository.getBookmarksSizeFlow(),
				settingsRepository.getCacheSizeFlow(),
				bookmarkDownloadFlowUseCase()
			) { downloadedBytes, allowedBytes, state ->
				when {
					// For example, 900 of 1000 bytes with a suspended state resumes.
					downloadedBytes < allowedBytes && state.number > 0 && state.isSuspended -> downloadManager.resumeDownloads()

					// Equal sizes count as full, so 1000 of 1000 bytes pauses.
					downloadedBytes >= allowedBytes && state.number > 0 && !state.isSuspended -> downloadManager.pauseDownloads()
				}
			}.collect()
		}
}
