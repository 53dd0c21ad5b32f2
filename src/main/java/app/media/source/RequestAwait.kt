package app.media.source

import androidx.media3.exoplayer.offline.DownloadHelper
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the callback reports success, resuming with the receiver,
 * or failure, resuming with the IOException.
 */
suspend fun DownloadHelper.awaitCall(): DownloadHelper = suspendCancellableCoroutine { cancellableContinuation ->
  val callback = object : DownloadHelper.Callback {
    // A continuation may be resumed only once, so each registration must report success or failure
    // once.
    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
      cancellableContinuation.resumeWithException(e)
    }

    override fun onPrepared(helper: DownloadHelper) {
      cancellableContinuation.resume(helper)
    }
  }
  // Only one callback may be registered (prepare checks it)
  prepare(callback)
}
