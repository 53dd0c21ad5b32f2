/*
 * Long-to-int clamping and conversion of a minute count into the quotient and remainder of minutes
 * times 60 by one billion, using a plain multiply when it fits and a 128-bit path otherwise.
 */
package duration

object DurationMath {
    val powersOfTen = intArrayOf(
        1, 10, 100, 1000, 10000, 100000,
        1000000, 10000000, 100000000,
        1000000000
    )

    /**
     * Saturates, so 3_000_000_000 gives Integer.MAX_VALUE instead of wrapping to a negative value.
     */
    fun clampToInt(value: Long): Int {
        return if (value > Integer.MAX_VALUE) Integer.MAX_VALUE else if (value < Integer.MIN_VALUE) Integer.MIN_VALUE else value.toInt()
    }

    /**
     * Splits minutes * 60 into its quotient and remainder by 1000000000, falling back to
     * 128-bit arithmetic when the product does not fit into a long.
     */
    fun fromMinutes(minutes: Long): Duration {
        if (minutes == 0L) {
            return Duration(0L, 0L)
        }

        val multiplied = minutes * 60
        // Dividing back gives 60 only if the multiply did not wrap; 20_000_000 minutes gives
        // Duration(1, 200_000_000).
        if (multiplied != 0L && multiplied / minutes == 60L) {
            return Duration(
                multiplied / 1000000000L, multiplied % 1000000000L
            )
        }

        if (minutes == 1000000000L) {
            return Duration(60L, 0L)
        }

        // 128-bit product of minutes and 60, assembled from 32-bit halves
        val signWord = (if (minutes >= 0) 0L else -1L) * 60L
        val hiLo = (minutes shr 32 and 0xFFFFFFFFL) * 60L
        val loLo = 60L * (minutes and 0xFFFFFFFFL)
        val middle = (hiLo and 0xFFFFFFFFL) + (loLo shr 32 and 0xFFFFFFFFL)
        val hiHi = (middle shr 32 and 0xFFFFFFFFL) + (signWord and 0xFFFFFFFFL) + (hiLo shr 32 and 0xFFFFFFFFL)
        val lo0 = (middle and 0xFFFFFFFFL shl 32) or (loLo and 0xFFFFFFFFL)
        val hi0 = ((hiHi shr 32 and 0xFFFFFFFFL) + (signWord shr 32 and 0xFFFFFFFFL) shl 32) or (hiHi and 0xFFFFFFFFL)

        // A negative product is negated in two's complement, carrying into the high word when the
        // low word wraps to zero; resultSign then restores the sign on both parts.
        var resultSign = 1
        var u0 = lo0
        var u1 = hi0
        if ((u1 shr 63 and 0x1L) == 1L) {
            resultSign = -1
            u0 = u0.inv() + 1
            u1 = u1.inv()
            if (u0 == 0L) {
                u1++
            }
        }

        var q0 = 0L
        var r = 0L

        // Bitwise long division from bit 127 down keeps r below one billion, setting quotient bit
        // i at each subtraction.
        for (i in 127 downTo 0) {
            r = (r shl 1) or ((if (i < 64) u0 shr i else u1 shr i - 64) and 0x1L)
            if (r >= 1000000000L || r < 0) {
                if (i >= 63) {
                    throw ArithmeticException("The result of a multiplication followed by division overflows a long")
                }
                r -= 1000000000L
                q0 = q0 or (1L shl i)
            }
        }

        return Duration(resultSign * q0, resultSign * r)
    }
}
