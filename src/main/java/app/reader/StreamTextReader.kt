/*
 * Reads a whole stream as text, optionally under a deadline, then optionally keeps only lines
 * passing lineFilter and caps the count at maxLines. Without a timeout the stream is read to its
 * end; with one, bytes are gathered in 8 KB batches until a batch ends empty. Both paths close the
 * stream, and lines split on LF or CRLF are rejoined with LF.
 */
package app.reader

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class StreamTextReader(val stream: InputStream) {

    // How many lines to read.
    var maxLines: Int = -1

    // If not -1, reading the stream will stop after given timeout in millis.
    var timeoutMillis: Int = -1

    // Filter out lines that don't match this criteria.
    var lineFilter: ((String) -> Boolean)? = null

    constructor(file: File) : this(FileInputStream(file))

    companion object {
        val NEWLINE_REGEX = "\\r?\\n".toRegex()
    }

    fun readText(): String {
        val wholeText = if (timeoutMillis == -1) {
            stream.bufferedReader().use { it.readText() }
        } else {
            val startTs = System.currentTimeMillis()
            stream.use {
                val outputStream = ByteArrayOutputStream()
                val byteArray = ByteArray(8 * 1024)

                while (true) {
                    var offset = 0
                    while (System.currentTimeMillis() < startTs + timeoutMillis && offset < byteArray.size) {
                        val bytesRead =
                            stream.read(
                                byteArray,
                                offset,
                                Math.min(stream.available(), byteArray.size - offset)
                            )
                        if (bytesRead == -1) {
                            break
                        }
                        offset += bytesRead
                    }

                    // Nothing more was read before the timeout or the end of the stream.
                    if (offset == 0) {
                        break
                    }
                    outputStream.write(byteArray, 0, offset)
                }

                outputStream.toString()
            }
        }

        // Example: keeping non-blank lines with maxLines 2 turns "a\n\nb\r\nc" into "a\nb".
        return lineFilter?.let { filter ->
            val resultLines = wholeText
                .splitToSequence(NEWLINE_REGEX)
                .filter(filter)
                .toList()
            (if (maxLines != -1) resultLines.take(maxLines) else resultLines)
                .joinToString("\n")
        } ?: if (maxLines == -1) wholeText else wholeText.splitToSequence(NEWLINE_REGEX)
            .take(maxLines)
            .joinToString("\n")
    }
}
