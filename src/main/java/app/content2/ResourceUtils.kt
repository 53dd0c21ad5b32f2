/*
 * Standalone helpers: string interleaving and octal escaping, a null-argument message builder,
 * Opus header and packet-duration arithmetic, precondition checks, clamps, color-alpha math, view
 * lookup and attribute resolution. Most functions stand alone. The exception is w.b_2: initArrays
 * allocates its a and b arrays, and indexOfElement reads them together with its c count. So a and
 * b must be filled in step, with entries sharing a hash kept next to each other in a.
 */
package app.content2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.android.gms.internal.cast.M3_2
import com.google.android.gms.internal.play_billing.C1_2
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ConcurrentModificationException
import o5.e0_2

class ResourceHelpers : M3_2

/**
 * Alternates characters starting with the receiver, which must be equal in length or one character
 * longer; for example "ace".interleave("bd") gives "abcde", and a shorter receiver fails the
 * require.
 */
fun String.interleave(other: String): String = buildString(length + other.length) {
    val diff = this@interleave.length - other.length
    require(diff in 0..1) { "Invalid input received" }

    for (i in this@interleave.indices) {
        append(this@interleave[i])
        if (other.length > i) append(other[i])
    }
}

/**
 * Renders each value input.t(i), for i below input.A(), as C-style escaped text: quotes, backslash
 * and control characters get named escapes, printable ASCII passes through, and anything else
 * becomes a backslash with three octal digits.
 */
fun escapeBytes(input: C1_2): String {
    val builder = StringBuilder(input.A())
    for (i in 0 until input.A()) {
        val c = input.t(i).toInt()
        when (c) {
            // special treatment for special escapes
            '"'.code   -> builder.append("\\\"")
            '\''.code  -> builder.append("\\'")
            '\\'.code  -> builder.append("\\\\")

            // special treatment for whitespace escapes
            7          -> builder.append("\\a")
            8          -> builder.append("\\b")
            '\t'.code  -> builder.append("\\t")
            '\n'.code  -> builder.append("\\n")
            11         -> builder.append("\\v")
            12         -> builder.append("\\f")
            '\r'.code  -> builder.append("\\r")

            // do not escape printable ascii characters
            in 32..126 -> builder.append(c.toChar())

            // escape everything else
            else  -> {
                // The masks always give exactly three digits, the first at most 3, even for
                // negative values: -56 (0xC8) gives 3, 1 and 0, producing \310, and 1 gives \001.
                builder.append('\\')
                builder.append(('0'.code + ((c ushr 6) and 0x3)).toChar())
                builder.append(('0'.code + ((c ushr 3) and 0x7)).toChar())
                builder.append(('0'.code + (c and 0x7)).toChar())
            }
        }
    }
    return builder.toString()
}

// Builds the message naming the null parameter and throws it.
fun throwNullArgument(index: Int) {
    val args = arrayOfNulls<Any>(3)
    // The index picks the parameter name here and the method name below; for example 5 gives
    // "subtype" of assertSubtype, while 0 or any unlisted index falls back to "a" of
    // assertEqualTypes.
    when (index) {
        1, 4 -> args[0] = "b"
        2, 7 -> args[0] = "typeCheckingProcedure"
        5, 10 -> args[0] = "subtype"
        6, 11 -> args[0] = "supertype"
        8 -> args[0] = "type"
        9 -> args[0] = "typeProjection"
        else -> args[0] = "a"
    }
    args[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl"
    when (index) {
        3, 4 -> args[2] = "assertEqualTypeConstructors"
        5, 6, 7 -> args[2] = "assertSubtype"
        8, 9 -> args[2] = "capture"
        10, 11 -> args[2] = "noCorrespondingSupertype"
        else -> args[2] = "assertEqualTypes"
    }
    // Every path ends in this throw, so the function never returns normally.
    val message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *args)
    throw IllegalArgumentException(message)
}

fun p5.n_2?.toHashMap(): e0_2 =
    e0_2(this, 1)

/**
 * Replaces both arrays with fresh ones of length size, so a starts as zeros and b as nulls, while
 * c is left unchanged.
 */
fun w.b_2<*, *>.initArrays(size: Int) {
    a = IntArray(size)
    b = arrayOfNulls<Any>(size)
}

/**
 * Returns three entries: the initialization data unchanged, then the pre-skip and the seek
 * pre-roll as 8-byte longs in nanoseconds, written in the platform's native byte order;
 * initializationData needs at least 12 bytes, or reading index 11 throws.
 */
fun createOpusHeaders(
    initializationData: ByteArray
): ArrayList<ByteArray> {
    // Reconstruct the pre-skip duration.
    val preSkipSamples = (initializationData[11].toUByte().toInt() shl 8) or
            // Pre-skip is the little-endian 16-bit value at indices 10 and 11, with toUByte
            // keeping each byte unsigned before they are combined.
            initializationData[10].toUByte().toInt()
    val preSkipSampleRate = 48000
    // Example: 312 samples times 1,000,000,000 divided by 48000 gives 6,500,000 ns; the Long
    // literal keeps the multiplication from overflowing Int.
    val preSkipNs = preSkipSamples * 1000000000L / preSkipSampleRate

    // Reconstruct the seek pre-roll.
    val seekPreRollNs = 80L
    // The second buffer holds 80 * 1000 * 1000, which is 80,000,000.
    return arrayListOf(
        initializationData,
        ByteBuffer.allocate(8)
            .order(ByteOrder.nativeOrder())
            .putLong(preSkipNs)
            .array(),
        ByteBuffer.allocate(8)
            .order(ByteOrder.nativeOrder())
            .putLong(seekPreRollNs*1000*1000)
            .array()
    )
}

fun checkArgument(
        message: String?,
        condition: Boolean
) {
    if (!condition) throw IllegalArgumentException(message)
}

/**
 * Unlike checkArgument, the message goes through toString, so a null message yields the text
 * "null" rather than no message.
 */
fun checkArgumentValue(
        message: String?,
        value: Boolean
) {
    if (!value) throw IllegalArgumentException(message.toString())
}

fun checkArgumentFlag(condition: Boolean) {
    if (!condition) throw IllegalArgumentException()
}

fun checkNonNegative(value: Int) {
    if (value < 0) throw IllegalArgumentException()
}


fun checkIndex(index: Int, size: Int) {
    if (index < 0 || index >= size) throw IndexOutOfBoundsException()
}

fun checkNotNull(value: Any?, message: String?) {
    if (value == null) throw NullPointerException(message)
}

fun checkNotNullValue(value: Any?, message: String?) {
    if (value == null) throw NullPointerException(message)
}

fun checkState(condition: Boolean) {
    if (!condition) throw IllegalStateException()
}

/**
 * As in checkArgumentValue, a null message becomes the text "null".
 */
fun checkStateMessage(message: String?, value: Boolean) {
    if (!value) throw IllegalStateException(message.toString())
}

fun checkStateNotNull(value: Any?) {
    if (value == null) throw IllegalStateException()
}

fun checkStateNotNullMessage(value: Any?, message: String?) {
    if (value == null) {
        throw IllegalStateException(message)
    }
}

/**
 * If min exceeds max, values below min return min and all others return max.
 */
fun clampFloat(value: Float, min: Float, max: Float): Float = if (value < min) min else if (value > max) max else value

fun clampInt(value: Int, min: Int, max: Int): Int = if (value < min) min else if (value > max) max else value

/**
 * Scales the existing alpha by alpha/255 with integer division before passing it to ColorUtils.g;
 * for example alpha 200 with an argument of 128 gives 25600 / 255 = 100.
 */
fun Int.withAlpha(alpha: Int): Int {
    return androidx.core.graphics.ColorUtils.g(this, Color.alpha(this) * alpha / 255)
}

/**
 * findViewById on each child also searches that child's subtree, but the receiver itself is never
 * matched; the first child yielding a view wins, and a non-ViewGroup or null receiver gives null.
 */
fun View?.findDescendantById(id: Int): View? {
    // Only the direct children are searched from.
    return when (this) {
        is ViewGroup ->  {
            (0 until this.childCount).firstNotNullOfOrNull { i ->
                this.getChildAt(i).findViewById<View>(id)
            }
        }
        else -> null
    }
}

/**
 * Returns baseDefault when c5.b_2.a gives null. Otherwise a non-zero resourceId is resolved
 * through ContextCompat.getColor, and a zero one falls back to the value's data field.
 */
fun Context.resolveAttributeInt(attributeResId: Int, baseDefault: Int): Int {
    val value = c5.b_2.a(this, attributeResId)
    val resolved: Int? = if (value != null) {
        val resourceId = value.resourceId
        if (resourceId != 0) androidx.core.content.ContextCompat.getColor(this, resourceId) else value.data
    } else {
        null
    }
    return resolved ?: baseDefault
}

/**
 * Same resolution without a fallback: the value from c5.b_2.c is used directly, with the view's
 * canonical class name passed along.
 */
fun View.resolveViewAttribute(attributeResId: Int): Int {
    val value = c5.b_2.c(attributeResId, context, this::class.java.canonicalName)
    val resourceId = value.resourceId
    return if (resourceId != 0) androidx.core.content.ContextCompat.getColor(context, resourceId) else value.data
}


/**
 * Multiplies frame count by frame duration, both read from the TOC byte and, for code 3, from
 * byte2; durations are in microseconds, so byte1 0xF8 (config 31, code 0) gives 1 * 20000.
 */
fun opusPacketDuration(byte1: Byte, byte2: Byte): Long {
    // Number of frames in the packet.
    val toc: Int = byte1.toInt() and 0xff
    // The low two bits select the count: 0 means one frame, 1 or 2 mean two, and 3 takes the low
    // six bits of byte2, so up to 63.
    val frameCount = when (byte1.toInt() and 3) {
        0 -> 1
        1, 2 -> 2
        else -> byte2.toInt() and 0x3f
    }
    // Duration of one frame, from the configuration number.
    val config: Int = toc shr 3
    val sizeIndex = config and 3
    // Configs 16 and up give 2500 shifted by sizeIndex (2500 to 20000). Configs 12 to 15 give
    // 10000 or 20000 by their low bit. Below 12, sizeIndex 3 means 60000 and the others give
    // 10000, 20000 or 40000.
    val frameDuration = when {
        config >= 16 -> 2500 shl sizeIndex
        config >= 12 -> 10000 shl (config and 1)
        sizeIndex == 3 -> 60000
        else -> 10000 shl sizeIndex
    }
    return frameCount.toLong() * frameDuration
}

/**
 * Looks for find among the entries whose a value equals hash, starting from the index returned by
 * x.a_2.a; an empty receiver or a negative start index is returned as is.
 */
fun w.b_2<*, *>.indexOfElement(find: Any?, hash: Int): Int {
    val size = c
    if (size == 0) {
        return -1
    }
    // An IndexOutOfBoundsException from the lookup is rethrown as ConcurrentModificationException.
    val index = try {
        x.a_2.a(c, hash, a)
    } catch (e: IndexOutOfBoundsException) {
        throw ConcurrentModificationException()
    }
    if (index < 0) {
        return index
    }

    if (find == b[index]) {
        return index
    }

    // Search the range of entries with the same hash.
    var end: Int
    // Equal hashes sit next to each other, so the scan runs forward from index and then backward,
    // comparing b entries with equals through ==.
    end = index + 1
    while (end < size && a[end] == hash) {
        if (find == b[end]) {
            return end
        }
        end++
    }
    // If both scans miss, end.inv() equals -(end + 1), just past the run. For example, with a =
    // [3, 5, 5, 7] and a miss starting at index 1, end stops at 3 and the result is -4.
    var i = index - 1
    while (i >= 0 && a[i] == hash) {
        if (find == b[i]) {
            return i
        }
        i--
    }

    // Element not found.
    return end.inv()
}

/**
 * Zero is never visible, whatever androidx.core.graphics.ColorUtils.c reports.
 */
public inline val Int.isVisibleAlpha: Boolean
    get() = this != 0 && androidx.core.graphics.ColorUtils.c(this) > 0.5

fun EditText.hasInputType(): Boolean = this.inputType != 0

/**
 * Scales top's alpha by topAlpha with rounding (200 * 0.5 gives 100), then passes the adjusted top
 * color and bottom to ColorUtils.d.
 */
fun blendAlpha(topAlpha: Float, bottom: Int, top: Int): Int {
    return androidx.core.graphics.ColorUtils.d(androidx.core.graphics.ColorUtils.g(top, Math.round(Color.alpha(top) * topAlpha)), bottom)
}
