/*
 * Closes an InputStream on a chosen coroutine context: run switches to context with withContext,
 * and the nested effect closes the stream. Any IOException is swallowed, so run completes even
 * when closing fails.
 */
package app.files

import java.io.IOException
import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class StreamWriteEffect(
    private val context: CoroutineContext,
    private val stream: InputStream
) {
    suspend fun run() {
        withContext(context) { StreamCloseEffect(stream).run() }
    }

    private class StreamCloseEffect(
        private val stream: InputStream
    ) {
        fun run() {
            try {
                stream.close()
            } catch (_: IOException) {
            }
        }
    }
}
