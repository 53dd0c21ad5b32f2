/*
 * Turns the bytes from a suspending source into lowercase hex text.
 */
package app.files

import java.util.Formatter

suspend fun hexMapper(source: suspend () -> ByteArray): String {
    val sb = Formatter()
    source().forEach {
        sb.format("%02x", it)
    }
    return sb.toString()
}
