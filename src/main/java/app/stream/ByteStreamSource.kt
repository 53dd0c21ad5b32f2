/*
 * Declares a buffered byte source with exhaustion checks. It can require byte counts, throwing
 * EOFException, or request them, returning a flag. It also copies bytes into sinks and arrays.
 */
package app.stream

import java.io.EOFException

internal interface ByteStreamSource : ByteSource {

    val buffer: Buffer

    fun isExhausted(): Boolean

    @Throws(EOFException::class)
    fun require(byteCount: Long)

    fun request(byteCount: Long): Boolean

    fun readByte(): Byte

    fun copyTo(
        sink: StreamBuffer,
        byteCount: Long,
    )

    fun readInto(bytes: ByteArray, offset: Int, byteCount: Int): Int

    fun readAll(sink: Buffer): Long

    fun getTimeout(): Timeout
}
