/*
 * Moves the start of a download onto the given coroutine context, where
 * StartDownloadServiceCoroutine builds the request and sends it to the download service.
 */
package app.bookmark.sync

import androidx.media3.exoplayer.offline.DownloadHelper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class StartDownloadCoroutine(
    private val onIo: CoroutineContext,
    private val helper: DownloadHelper,
    private val content: String,
    private val manager: BookmarkDownloadManager
) {
    suspend operator fun invoke(): DownloadHelper {
        // The returned helper is the one awaitCall produced.
        return withContext(onIo) {
            StartDownloadServiceCoroutine(helper, content, manager).invoke(this)
        }
    }
}
