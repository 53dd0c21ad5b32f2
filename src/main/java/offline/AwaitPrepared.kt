package offline

import androidx.media3.exoplayer.offline.DownloadHelper
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Prepares the helper (DownloadHelper.prepare) and suspends until it is prepared; a preparation
 * error is thrown. The content preloader reads the download request from the prepared helper.
 */
suspend fun DownloadHelper.awaitPrepared(): DownloadHelper = suspendCancellableCoroutine { continuation ->
    prepare(object : DownloadHelper.Callback {
        override fun onPrepared(helper: DownloadHelper) {
            continuation.resume(helper)
        }

        override fun onPrepareError(helper: DownloadHelper, e: IOException) {
            continuation.resumeWithException(e)
        }
    })
}
