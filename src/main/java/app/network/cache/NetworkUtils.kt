/*
 * Reads a whole SourceRequest into an in-memory okio Buffer and closes the source afterwards.
 */
package app.network.cache

import app.network.SourceRequest
import okio.Buffer

internal suspend fun readBuffer(source: SourceRequest): Buffer {
    return source.use { body ->
        val bufferedSource = Buffer()
        body.writeTo(bufferedSource)
        bufferedSource
    }
}
