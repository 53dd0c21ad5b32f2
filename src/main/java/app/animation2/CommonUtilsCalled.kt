/*
 * Shared helpers for the app: checks on dependency-injection results and suppressed exceptions, a
 * Poly1305 tag computation with its little-endian byte reader and writer, small collection and
 * formatting extensions, and two template expanders. mapSplitParts and parseNodeList split their
 * input the same way: the first resolves keys at once, and the second builds one flow per part and
 * joins the latest strings. replaceEscapedDigits walks its string from the end, so each
 * replacement leaves earlier indices valid.
 */
package app.animation2

import android.graphics.Color
import android.view.View
import app.text.CombineToListFlow
import app.text.JoinStringsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf as BillingSource
import kotlinx.coroutines.flow.map as mapResolved
import androidx.activity.OnBackPressedDispatcherOwner
import app.asset.geometry.ColorEntity
import app.model.Colour
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Arrays
import java.util.Locale
import java.util.NoSuchElementException

/**
 * Holds no state; poly1305Mac reads bytes through the file-level readUnsignedInt and writes them
 * through its own writeLittleEndian.
 */
object CommonUtils {



    /**
     * Throws when a DI provider yields null and returns normally otherwise.
     */
    fun requireNonNullProvides(o: Any?) {
        if (o == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
    }


    /**
     * Java's addSuppressed rejects self-suppression with IllegalArgumentException, so the identity
     * check skips the case where both arguments are the same throwable.
     */
    fun addSuppressedUnlessSame(outerThrowable: Throwable, exception: Throwable) {
        if (outerThrowable !== exception) {
            outerThrowable.addSuppressed(exception)
        }
    }




    // Poly1305 one-time authenticator: the 32-byte key holds r and s, the result is a 16-byte tag.
    fun poly1305Mac(key: ByteArray, message: ByteArray): ByteArray {

        require(key.size == 32) {
            "The key length in bytes must be 32."
        }

        // r is read from the first 16 key bytes as five 26-bit limbs, with the clamping masks of
        // the Poly1305 standard applied.
        val r0 = key.readUnsignedInt(0) and 0x03FFFFFFL
        val r1 = (key.readUnsignedInt(3) shr 2) and 0x03FFFF03L
        val r2 = (key.readUnsignedInt(6) shr 4) and 0x03FFC0FFL
        val r3 = (key.readUnsignedInt(9) shr 6) and 0x03F03FFFL
        val r4 = (key.readUnsignedInt(12) shr 8) and 0x000FFFFFL

        // These multiples of 5 fold the overflow of each product back into the low limbs, because
        // 2^130 is congruent to 5 modulo the Poly1305 prime.
        val r1x5 = r1 * 5L
        val r2x5 = r2 * 5L
        val r3x5 = r3 * 5L
        val r4x5 = r4 * 5L

        var h0 = 0L
        var h1 = 0L
        var h2 = 0L
        var h3 = 0L
        var h4 = 0L

        // Holds 16 message bytes plus one padding byte.
        val block = ByteArray(17)

        var offset = 0

        while (offset < message.size) {

            val len = minOf(16, message.size - offset)

            System.arraycopy(message, offset, block, 0, len)
            // The appended 1 byte marks the end of the block; a short final block is zero-filled
            // after it, so bytes left from the previous block don't leak in.
            block[len] = 1

            if (len != 16) {
                Arrays.fill(block, len + 1, 17, 0)
            }

            val t0 = h0 + (block.readUnsignedInt(0) and 0x03FFFFFFL)
            val t1 = h1 + ((block.readUnsignedInt(3) shr 2) and 0x03FFFFFFL)
            val t2 = h2 + ((block.readUnsignedInt(6) shr 4) and 0x03FFFFFFL)
            val t3 = h3 + ((block.readUnsignedInt(9) shr 6) and 0x03FFFFFFL)

            // For a full block, block[16] is 1 and lands at bit 128; for a short block it is 0,
            // and the marker byte sits among the low bytes instead.
            val t4 = h4 + (
                    ((block.readUnsignedInt(12) shr 8) and 0x03FFFFFFL) or
                            ((block[16].toLong() shl 24) and 0xFFFFFFFFL)
                    )

            // Multiplies (h + block) by r column by column, and each column carries the bits above
            // 26 from the previous one.
            val d0 = t0 * r0 + t1 * r4x5 + t2 * r3x5 + t3 * r2x5 + t4 * r1x5
            val d1 = t0 * r1 + t1 * r0 + t2 * r4x5 + t3 * r3x5 + t4 * r2x5 + (d0 shr 26)
            val d2 = t0 * r2 + t1 * r1 + t2 * r0 + t3 * r4x5 + t4 * r3x5 + (d1 shr 26)
            val d3 = t0 * r3 + t1 * r2 + t2 * r1 + t3 * r0 + t4 * r4x5 + (d2 shr 26)
            val d4 = t0 * r4 + t1 * r3 + t2 * r2 + t3 * r1 + t4 * r0 + (d3 shr 26)

            h0 = d0 and 0x03FFFFFFL
            h1 = d1 and 0x03FFFFFFL
            h2 = d2 and 0x03FFFFFFL
            h3 = d3 and 0x03FFFFFFL
            h4 = d4 and 0x03FFFFFFL

            // The carry out of the top limb is multiplied by 5 and added back into h0.
            h0 += (d4 shr 26) * 5
            h1 += h0 shr 26
            h0 = h0 and 0x03FFFFFFL

            offset += 16
        }

        // After the loop, full carry propagation leaves every limb below 2^26.
        h2 += h1 shr 26
        h1 = h1 and 0x03FFFFFFL

        h3 += h2 shr 26
        h2 = h2 and 0x03FFFFFFL

        h4 += h3 shr 26
        h3 = h3 and 0x03FFFFFFL

        h0 += (h4 shr 26) * 5
        h4 = h4 and 0x03FFFFFFL

        h1 += h0 shr 26
        h0 = h0 and 0x03FFFFFFL

        // g = h + 5 - 2^130. A negative g4 makes mask all ones, so h is kept; otherwise g is
        // taken. Masks choose between them without a branch.
        val g0 = h0 + 5
        val g1 = h1 + (g0 shr 26)
        val g2 = h2 + (g1 shr 26)
        val g3 = h3 + (g2 shr 26)
        val g4 = h4 + (g3 shr 26) - (1L shl 26)

        val mask = g4 shr 63
        val invMask = mask.inv()

        h0 = (h0 and mask) or (g0 and 0x03FFFFFFL and invMask)
        h1 = (h1 and mask) or (g1 and 0x03FFFFFFL and invMask)
        h2 = (h2 and mask) or (g2 and 0x03FFFFFFL and invMask)
        h3 = (h3 and mask) or (g3 and 0x03FFFFFFL and invMask)
        h4 = (h4 and mask) or (g4 and 0x03FFFFFFL and invMask)

        // Packs the five 26-bit limbs into four 32-bit words.
        var acc0 = h0 or (h1 shl 26)
        var acc1 = (h1 shr 6) or (h2 shl 20)
        var acc2 = (h2 shr 12) or (h3 shl 14)
        var acc3 = (h3 shr 18) or (h4 shl 8)

        acc0 = acc0 and 0xFFFFFFFFL
        acc1 = acc1 and 0xFFFFFFFFL
        acc2 = acc2 and 0xFFFFFFFFL
        acc3 = acc3 and 0xFFFFFFFFL

        // Adds s (key bytes 16 to 31) with carries; the mask on acc3 drops the top carry, which
        // gives the sum modulo 2^128.
        acc0 += key.readUnsignedInt(16)
        acc1 += key.readUnsignedInt(20) + (acc0 shr 32)
        acc2 += key.readUnsignedInt(24) + (acc1 shr 32)
        acc3 += key.readUnsignedInt(28) + (acc2 shr 32)

        acc3 = acc3 and 0xFFFFFFFFL

        val out = ByteArray(16)

        out.writeLittleEndian(acc0 and 0xFFFFFFFFL, 0)
        out.writeLittleEndian(acc1 and 0xFFFFFFFFL, 4)
        out.writeLittleEndian(acc2 and 0xFFFFFFFFL, 8)
        out.writeLittleEndian(acc3 and 0xFFFFFFFFL, 12)

        return out
    }

    /**
     * Writes the low four bytes of value at offset to offset+3, least significant byte first.
     */
    fun ByteArray.writeLittleEndian(value: Long, offset: Int) {

        var v = value

        for (i in 0..3) {
            this[offset + i] = (v and 0xFF).toByte()
            v = v shr 8
        }
    }


}

fun ColorEntity.toHolder(): Colour {
    return Colour(argb)
}

/**
 * Identical references, null and null included, count as equal; otherwise equals decides when the
 * receiver is non-null.
 */
fun Any?.equalsNullSafe(other: Any?): Boolean = this === other || this != null && this == other

/**
 * A List is checked for emptiness and read directly. Any other iterable is walked to its end, and
 * an empty one fails at the first next().
 */
fun <T> Iterable<T>.lastElement(): T {
    if (this is List) {
        if (isEmpty()) throw NoSuchElementException()
        return this.last()
    }

    val iterator = iterator()

    var last = iterator.next()
    while (iterator.hasNext()) {
        last = iterator.next()
    }
    return last
}



fun Boolean?.isNotTrue(): Boolean = this != true

/**
 * For example, bytes 01 02 03 04 give 0x04030201; offset+3 must lie inside the array.
 */
fun ByteArray.readUnsignedInt(offset: Int): Long {

    val b0 = this[offset].toLong() and 0xFF
    val b1 = this[offset + 1].toLong() and 0xFF
    val b2 = this[offset + 2].toLong() and 0xFF
    val b3 = this[offset + 3].toLong() and 0xFF

    return (b0 or (b1 shl 8) or (b2 shl 16) or (b3 shl 24)) and 0xFFFFFFFFL
}

/**
 * For example, 7 gives "07" and 10 gives "10".
 */
fun Long.padTwoDigits(): String {
    return if (this > 9L) {
        this.toString()
    } else {
        "0$this"
    }
}

/**
 * Stores the owner under the androidx view tag id, where view-tree lookups for a back-press owner
 * look for it.
 */
fun View.setBackPressedOwner(onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner) {
    setTag(androidx.activity.R.id.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner)
}



/**
 * The flush makes sure all printed output has reached the StringWriter before it is read.
 */
fun Throwable.stackTraceAsString(): String {
    val writer = StringWriter()
    val printWriter = PrintWriter(writer)
    printStackTrace(printWriter)
    printWriter.flush()
    return writer.toString()
}

/**
 * Locale.US keeps a dot as the decimal separator; for example, 0x80FF0000 gives
 * "rgba(255,0,0,0.502)".
 */
fun colorToRgba(color: Int): String =
    String.format(
        Locale.US,
        "rgba(%d,%d,%d,%.3f)",
        Color.red(color),
        Color.green(color),
        Color.blue(color),
        Color.alpha(color) / 255.0
    )

fun String.replaceEscapedDigits(
    resolve: (Int) -> String?,
    marker: Char
): String {
    // проверка: вообще есть ли маркеры
    if (!contains(marker)) return this

    // The scan reads this while replacements go into sb; moving right to left keeps the indices
    // found in this valid for sb, because only text after them has changed.
    var sb = this

    val len = length
    var pos = len - 1

    while (pos >= 0) {

        val start = lastIndexOf(marker, pos)
        if (start == -1) break

        pos = start - 1

        // если это \10 → пропускаем
        if (start != 0 && this[start - 1] == '\\') {
            continue
        }

        // ищем digits
        val numStart = start + 1

        if (numStart > len - 1) continue

        // digits
        var end = numStart

        // The digit run is greedy, so "%12" resolves id 12, not 1.
        while (end <= len - 1 && this[end].isDigit()) {
            end++
        }

        if (end == numStart) continue

        // end указывает на позицию после digits
        val id = this.substring(numStart, end).toIntOrNull() ?: continue

        // An id that resolves to null leaves the marker and its digits as they are; for example,
        // "a%1b" with resolve(1) = "X" gives "aXb".
        val replacement = resolve.invoke(id) ?: continue

        // заменяем маркер с digits
        sb = sb.replaceRange(start, end, replacement).toString()
    }

    return sb
}

/**
 * Replaces each key between outerDelimiter and pairDelimiter by resolve(key); e.g. "https://h/<appId>/feed"
 * with '<' and '>' gives "https://h/" + resolve("appId") + "/feed". Ignored keys keep their
 * delimiters; text before the first outerDelimiter passes through unchanged.
 */
fun mapSplitParts(
    outerDelimiter: Char,
    pairDelimiter: Char,
    input: String,
    resolve: (String) -> String,
    ignoreKeys: Set<String> = emptySet()
): String {

    // Each part is read as a key, then pairDelimiter, then the rest; a part without pairDelimiter
    // is passed through as it stands.
    val parts = input.split(outerDelimiter)

    return parts.joinToString("") { part ->

        val idx = part.indexOf(pairDelimiter)

        if (idx == -1) {
            part
        } else {

            val key = part.substring(0, idx)
            val value = part.substring(idx + 1)

            if (key in ignoreKeys) {
                "$outerDelimiter$key$pairDelimiter$value"
            } else {
                "${resolve(key)}$value"
            }
        }
    }
}

fun parseNodeList(
    outerDelimiter: Char,
    pairDelimiter: Char,
    input: String,
    resolve: (String) -> Flow<String>,
    ignoreKeys: Set<String> = emptySet()
): JoinStringsFlow {

    val parts = input.split(outerDelimiter)

    // Splits the input as mapSplitParts does, but every part becomes a flow: a single value for
    // plain or ignored parts, or resolve(key) with the rest appended.
    val flows = parts.map { part ->

        val idx = part.indexOf(pairDelimiter)

        if (idx == -1) {

            BillingSource(part)

        } else {

            val key = part.substring(0, idx)
            val value = part.substring(idx + 1)

            if (key in ignoreKeys) {

                BillingSource(
                    "$outerDelimiter$key$pairDelimiter$value"
                )

            } else {

                resolve(key).mapResolved {
                    "$it$value"
                }
            }
        }
    }

    val safe: Flow<List<String>> =
        if (flows.isEmpty()) {
            BillingSource(emptyList<String>())
        } else {
            // The per-part flows are combined into one list flow, which JoinStringsFlow receives.
            CombineToListFlow(flows.toTypedArray())
        }

    return JoinStringsFlow(
        safe
    )
}
