/*
 * Adds two ints in long arithmetic and throws ArithmeticException when the sum doesn't fit back
 * into an int.
 */
package app.math;

public final class IntMath {
    public static int checkedAdd2(int a, int b) {
        long result = ((long) a) + ((long) b);
        int r = (int) result;
        if ((result == ((long) r) ? 1 : 0) == 0) {
            throw new ArithmeticException("overflow: checkedAdd(" + a + ", " + b + ")");
        }
        return r;
    }
}
