/*
 * Long arithmetic helpers: an overflow-checked add, division rounded under a RoundingMode, a
 * binary gcd of non-negative values, and a multiply that clamps to the long range instead of
 * wrapping. The methods share no state.
 */
package app.math;

import support.AccessibilityUtils;

import java.math.RoundingMode;
import java.util.Objects;

public final class LongMath {
    public static long checkedAdd3(long a, long b) {
        long result = a + b;
        // Values of opposite sign can't overflow; with equal signs the sum must keep a's sign, so
        // Long.MAX_VALUE + 1 turns negative and throws.
        if ((((a ^ b) < 0 ? 1 : 0) | ((a ^ result) >= 0 ? 1 : 0)) != 0) {
            return result;
        }
        throw new ArithmeticException("overflow: checkedAdd(" + a + ", " + b + ")");
    }

    public static long divide(long p, long q, RoundingMode mode) {
        Objects.requireNonNull(mode);
        // Java division truncates toward zero, so div is already the DOWN result and rem carries
        // p's sign; q of zero throws here.
        long div = p / q;
        long rem = p - (q * div);
        if (rem == 0) {
            return div;
        }
        // 1 if p and q have the same sign, -1 otherwise
        int signum = (int) ((p ^ q) >> 63) | 1;
        boolean increment;
        switch (mode) {
            case UNNECESSARY:
                if (rem != 0) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                return div;
            case DOWN:
                increment = false;
                break;
            case UP:
                increment = true;
                break;
            case CEILING:
                increment = signum > 0;
                break;
            case FLOOR:
                increment = signum < 0;
                break;
            case HALF_EVEN:
            case HALF_UP:
            case HALF_DOWN:
                long absRem = Math.abs(rem);
                // Positive when |rem| is over half of |q|, zero at exactly half: p = 7, q = 2
                // gives div 3, rem 1 and 1 - (2 - 1) = 0, so HALF_UP and HALF_EVEN (div odd)
                // return 4 while HALF_DOWN returns 3.
                long cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                if (cmpRemToHalfDivisor != 0) {
                    increment = cmpRemToHalfDivisor > 0;
                    break;
                }
                increment = mode == RoundingMode.HALF_UP || mode == RoundingMode.HALF_EVEN && (1 & div) != 0;
                break;
            default:
                throw new AssertionError();
        }
        // signum steps away from zero, e.g. -7 / 2 under UP gives -3 + -1 = -4.
        return increment ? div + ((long) signum) : div;
    }

    /**
     * Binary gcd: both arguments must be non-negative, common factors of two are stripped and
     * restored at the end, and the loop keeps both values odd.
     */
    public static long gcd(long a, long b) {
        AccessibilityUtils.checkNonNegative("a", a);
        AccessibilityUtils.checkNonNegative("b", b);
        if (a == 0) {
            return b;
        }
        if (b == 0) {
            return a;
        }
        int aTwos = Long.numberOfTrailingZeros(a);
        a >>= aTwos;
        int bTwos = Long.numberOfTrailingZeros(b);
        b >>= bTwos;
        while (a != b) {
            long minusDiff = a - b;
            // diff is a - b when a < b and zero otherwise, so a becomes |a - b| and b the smaller
            // value, with no branch.
            long diff = (minusDiff >> 63) & minusDiff;
            a = (minusDiff - diff) - diff;
            b += diff;
            a >>= Long.numberOfTrailingZeros(a);
        }
        return a << Math.min(aTwos, bTwos);
    }

    public static long saturatedMultiply(long a, long b) {
        // Counts redundant sign bits of both factors; above 65 the product surely fits in a long.
        int leadingZeros = (Long.numberOfLeadingZeros(a) + Long.numberOfLeadingZeros(~a)) + (Long.numberOfLeadingZeros(b) + Long.numberOfLeadingZeros(~b));
        if (leadingZeros > 65) {
            return a * b;
        }
        // Long.MAX_VALUE, or Long.MIN_VALUE when the signs differ
        long limit = Long.MAX_VALUE + ((a ^ b) >>> 63);
        // Below 64 the product surely overflows, and Long.MIN_VALUE times a negative is out of
        // range too; the remaining cases are checked by dividing back.
        if (((leadingZeros < 64 ? 1 : 0) | ((b == Long.MIN_VALUE ? 1 : 0) & (a < 0 ? 1 : 0))) != 0) {
            return limit;
        }
        long result = a * b;
        return (a == 0 || result / a == b) ? result : limit;
    }
}
