/*
 * Frees the download helper's resources; a null helper makes the call do nothing.
 */
package app.bookmark.sync

import androidx.media3.exoplayer.offline.DownloadHelper
import kotlinx.coroutines.CoroutineScope

class ReleaseEffectCoroutine(
    private val helper: DownloadHelper?
) {
    operator fun invoke(scope: CoroutineScope) {
        helper?.release()
    }
}
