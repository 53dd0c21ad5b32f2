/*
 * Sends the bookmark download service one remove request per content id in the list.
 */
package app.bookmark.sync

import app.io.EffectMapContinuation
import androidx.media3.exoplayer.offline.DownloadService
import data.cache.downloader.BookmarkDownloadService

internal class RemoveDownloadCoroutine(
	private val contentIds: List<String>,
	private val manager: BookmarkDownloadManager,
) : EffectMapContinuation {
	override suspend operator fun invoke() {
		// An empty list sends nothing, and false keeps the service from starting in the
		// foreground.
		contentIds.forEach { link ->
			DownloadService.sendRemoveDownload(
				manager.context,
				BookmarkDownloadService::class.java,
				link,
				false,
			)
		}
	}
}
