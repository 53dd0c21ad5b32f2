/*
 * Request body that sends a slice of a byte array, byteCount bytes starting at offset, under the
 * given media type.
 */
package app.http.body

import app.types.BufferedSink

class ByteArrayRequestBody(
    private val byteCount: Int,
    private val offset: Int,
    private val contentType: MediaType,
    private val bytes: ByteArray,
) : RequestBody() {
    /**
     * Equals the number of bytes writeTo sends.
     */
    override fun contentLength(): Long {
        return byteCount.toLong()
    }

    override fun getContentType() = contentType

    override fun writeTo(sink: BufferedSink) {
        sink.write(bytes, offset=offset, byteCount=byteCount)
    }
}
