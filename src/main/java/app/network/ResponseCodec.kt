/*
 * Writes a Response as newline-separated text and reads it back. The lines are, in order: status,
 * sent time, received time, header line count, then one name:value line per header value.
 * readResponse must consume these lines in exactly the order writeResponse emits them.
 */
package app.network

import okio.BufferedSink
import okio.BufferedSource

internal object ResponseCodec {

    /** @throws IllegalArgumentException if the file is invalid. */
    fun readResponse(source: BufferedSource): Response {
        // A malformed number throws NumberFormatException, a subclass of IllegalArgumentException.
        // A line without its terminator throws Okio's EOFException.
        val status = source.readUtf8LineStrict().toInt()
        val sentAt = source.readUtf8LineStrict().toLong()
        val receivedAt = source.readUtf8LineStrict().toLong()
        val headers = CacheHeaders.Builder()
        repeat(source.readUtf8LineStrict().toInt()) {
            val line = source.readUtf8LineStrict()
            // Splits at the first colon only, so a value may contain colons. The name is trimmed,
            // but the value keeps any leading space: "Accept: a:b" gives name Accept and value "
            // a:b".
            val index = line.indexOf(':')
            require(index != -1) { "Unexpected header: $line" }
            headers.add(line.substring(0, index).trim(), line.substring(index + 1))
        }
        return Response(status, sentAt, receivedAt, headers.build())
    }

    fun writeResponse(response: Response, sink: BufferedSink) {
        sink.writeDecimalLong(response.status.toLong()).writeByte('\n'.code)
        sink.writeDecimalLong(response.sentAt).writeByte('\n'.code)
        sink.writeDecimalLong(response.receivedAt).writeByte('\n'.code)
        val entries = response.headers.data.entries
        // One line is written per header value, so the count covers all values.
        sink.writeDecimalLong(entries.sumOf { it.value.size }.toLong()).writeByte('\n'.code)
        for ((name, values) in entries) {
            for (value in values) {
                sink.writeUtf8(name)
                    .writeUtf8(":")
                    .writeUtf8(value)
                    .writeByte('\n'.code)
            }
        }
    }
}
