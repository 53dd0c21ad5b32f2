/*
 * Extends ByteStreamSink with a buffer and a method that writes a whole ByteStreamSource,
 * returning a Long.
 */
package app.stream

internal interface StreamBuffer : ByteStreamSink {
    val buffer: Buffer
    fun writeAllFrom(source: ByteStreamSource): Long
}
