/*
 * Request body that sends a whole ByteString under the given media type, reporting its size as the
 * content length.
 */
package app.http.body

import app.types.BufferedSink
import app.types.ByteString

class ByteStringRequestBody(
    private val contentType: MediaType,
    private val content: ByteString,
) : RequestBody() {
    override fun contentLength(): Long {
        return content.size.toLong()
    }

    override fun getContentType() = contentType

    override fun writeTo(sink: BufferedSink) {
        sink.write(content)
    }
}
