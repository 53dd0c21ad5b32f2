/*
 * Chains file cleanup after a suspending call: if upstream throws, nothing is deleted; otherwise
 * its result is returned unchanged once the delete step ends.
 */
package app.analytics

import app.content2.FileIoUtils
import app.io.throwIfFatal
import kotlinx.coroutines.delay
import java.io.File
import kotlin.coroutines.CoroutineContext

/** Runs [upstream], then deletes [tombstoneFile] on [ioDispatcher]; non-fatal failures are ignored. */
internal suspend fun <T> tombstoneFileEffectTap(
    upstream: suspend () -> T,
    ioDispatcher: CoroutineContext,
    tombstoneFile: File
): T = upstream().also {
    try {
        FileIoUtils.withContext(ioDispatcher) {
            tombstoneFile.delete()
            // Holds the caller 500 ms after deletion.
            delay(500L)
        }
    } catch (e: Throwable) {
        e.throwIfFatal()
    }
}
