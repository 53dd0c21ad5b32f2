/*
 * Releases a possibly null download helper by switching to the given coroutine context and running
 * ReleaseEffectCoroutine there.
 */
package app.bookmark.sync

import androidx.media3.exoplayer.offline.DownloadHelper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class IoEffectCoroutine(
    private val onIo: CoroutineContext,
    private val helper: DownloadHelper?
) {
    suspend operator fun invoke(): Any {
        return withContext(onIo) { ReleaseEffectCoroutine(helper).invoke(this) }
    }
}
