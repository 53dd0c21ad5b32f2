/*
 * Floating-point helpers that work from a double's bits: tests for whole numbers and powers of
 * two, and a base-2 logarithm rounded to an int under a RoundingMode.
 */
package app.math;

import app.ui2.InteropUtils;

import androidx.lifecycle.l0_2;

import java.math.RoundingMode;

public final class DoubleMath {
    public static final int ZERO;

    static {
        ZERO = 0;
        Math.log(2.0d);
    }

    public static boolean isMathematicalInteger(double x) {
        return l0_2.i(x) && (x == 0.0d || (52 - Long.numberOfTrailingZeros(l0_2.g(x))) <= Math.getExponent(x));
    }

    public static boolean isPowerOfTwo(double x) {
        return x > 0.0d && l0_2.i(x) && (l0_2.g(x) & (l0_2.g(x) - 1)) == 0;
    }

    /**
     * Requires x positive; for a normal value the unbiased exponent is floor(log2 x), and each
     * mode only decides whether to add one.
     */
    public static int log2(double x, RoundingMode mode) {
        boolean z = false;
        InteropUtils.checkArgument("x must be positive and finite", x > 0.0d && l0_2.i(x));
        int exponent = Math.getExponent(x);
        // -1022 is the smallest normal exponent; subnormal inputs skip the switch and take the
        // scaled path at the end.
        if (Math.getExponent(x) >= -1022) {
            boolean increment;
            switch (mode) {
                case UNNECESSARY:
                    if (!isPowerOfTwo(x)) {
                        throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                    }
                    return exponent;
                case FLOOR:
                    return exponent;
                case CEILING:
                    increment = !isPowerOfTwo(x);
                    break;
                case DOWN:
                    // Rounding toward zero lifts the floor only below 1 and only when x is
                    // inexact: x = 0.3 has exponent -2 and returns -1.
                    if (exponent < 0) {
                        z = true;
                    }
                    increment = z & (!isPowerOfTwo(x));
                    break;
                case UP:
                    if (exponent >= 0) {
                        z = true;
                    }
                    increment = z & (!isPowerOfTwo(x));
                    break;
                case HALF_EVEN:
                case HALF_UP:
                case HALF_DOWN:
                    // Keeps the significand bits and gives them the exponent of 1.0, so the value
                    // m lies in [1, 2); log2 x is nearer the next integer when m squared exceeds
                    // 2, e.g. x = 3 gives m = 1.5, 2.25 > 2, and the result is 2.
                    double deltaToNextPowerOfTwo = Double.longBitsToDouble((Double.doubleToRawLongBits(x) & 0xfffffffffffffL) | 0x3ff0000000000000L);
                    return deltaToNextPowerOfTwo * deltaToNextPowerOfTwo > 2.0d ? exponent + 1 : exponent;
                default:
                    throw new AssertionError();
            }
            return increment ? exponent + 1 : exponent;
        }
        // subnormal: scale up by 2^52 first
        return log2(x * 4.503599627370496E15d, mode) - 52;
    }
}
