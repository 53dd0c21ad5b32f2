/*
 * Computes the SHA-1 digest of a stream from a suspending supplier, feeding it through a reused
 * 2048-byte buffer.
 */
package app.files

import app.io.map
import app.io.successIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

suspend fun sha1Bracket(block: suspend () -> InputStream): ByteArray {
    // Opens the stream, hashes it and closes it afterwards, also when hashing fails
    val stream = block()
    return try {
        successIO(stream).map { inputStream: InputStream ->
            val digest = MessageDigest.getInstance("SHA-1")
            val buffer = ByteArray(2048)
            while (true) {
                val read = inputStream.read(buffer)
                // read gives -1 at end of stream, and a result of 0 also ends the loop.
                if (read <= 0) break
                // Only the filled part of the buffer counts, so a final 500-byte read adds 500
                // bytes, not 2048.
                digest.update(buffer, 0, read)
            }
            digest.digest()
        }()
    } finally {
        // NonCancellable lets the close still run when the calling coroutine was cancelled.
        withContext(NonCancellable) {
            withContext(Dispatchers.IO) {
                try {
                    stream.close()
                } catch (e: IOException) {
                    // a failed close is ignored
                }
            }
        }
    }
}
