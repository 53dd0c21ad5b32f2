/*
 * Sets the bookmark download service's requirements: a network is always required, and an
 * unmetered one when restricted.
 */
package app.bookmark.sync

import app.io.EffectMapContinuation
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Requirements
import data.cache.downloader.BookmarkDownloadService

internal class RestrictDownloadCoroutine(
	private val restricted: Boolean,
	private val manager: BookmarkDownloadManager,
) : EffectMapContinuation {
	override suspend operator fun invoke() {
		// The flags combine by bitwise or, and the 0 branch leaves only the network flag.
		val requirements = Requirements(
			Requirements.NETWORK or if (restricted) {
				Requirements.NETWORK_UNMETERED
			} else {
				0
			},
		)
		// Passing false means the service is not started in the foreground.
		DownloadService.sendSetRequirements(
			manager.context,
			BookmarkDownloadService::class.java,
			requirements,
			false,
		)
	}
}
