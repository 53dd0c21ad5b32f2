package app.media.source

import androidx.media3.exoplayer.offline.DownloadHelper
import R7.k_2
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import l0.b_2

/**
 * Suspends until the callback reports success, resuming with the receiver,
 * or failure, resuming with the IOException.
 */
suspend fun DownloadHelper.awaitCall(): DownloadHelper = suspendCancellableCoroutine { cancellableContinuation ->
  val callback = object : DownloadHelper.Callback {
    // A continuation may be resumed only once, so each registration must report success or failure
    // once.
    override fun a(helper: DownloadHelper, e: IOException) {
      cancellableContinuation.resumeWithException(e)
    }

    override fun b(helper: DownloadHelper) {
      cancellableContinuation.resume(helper)
    }
  }
  // Only one callback may be registered
  k_2.l(h == null)
  h = callback
  val mediaSource = b
  // With b set, e_3 is called at once; otherwise the work is posted to f.
  if (mediaSource != null) {
    i = DownloadHelper.e_3(mediaSource, this)
  } else {
    f.post(b_2(2, this, callback))
  }
}
