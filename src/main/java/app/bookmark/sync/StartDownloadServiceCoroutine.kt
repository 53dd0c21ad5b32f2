/*
 * Suspends on awaitCall for the helper, builds a download request whose custom data is the UTF-8
 * bytes of the content string, and hands it to BookmarkDownloadService.
 */
package app.bookmark.sync

import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadService
import app.media.source.awaitCall
import data.cache.downloader.BookmarkDownloadService
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope

class StartDownloadServiceCoroutine(
    private val helper: DownloadHelper,
    private val content: String,
    private val manager: BookmarkDownloadManager
) {
    suspend operator fun invoke(scope: CoroutineScope): DownloadHelper {
        val effect = helper.awaitCall()
        val request = effect.getDownloadRequest(
            content.toByteArray(StandardCharsets.UTF_8)
        )
        // Stop reason 0 lets the download run once its requirements are met; false sends the
        // intent without starting the service in the foreground.
        DownloadService.sendAddDownload(
            manager.context,
            BookmarkDownloadService::class.java,
            request,
            0,
            false
        )
        return effect
    }
}
