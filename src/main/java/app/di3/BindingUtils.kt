package app.di3

import app.di2.ArgumentHolder
import kotlin.jvm.internal.Intrinsics
import org.kodein.di.DirectDIAware

/**
 * Integer math, multiplying before dividing so less is lost to truncation; 7 * 3 / 2 + 1 = 11. A
 * zero denominator throws ArithmeticException, and a large product overflows Int.
 */
fun scaleAndOffset(value: Int, numerator: Int, denominator: Int, offset: Int): Int {
    return value * numerator / denominator + offset
}

/** Returns the argument at [index]; the receiver and [arguments] are null-checked under the given names. */
fun DirectDIAware.resolveArgument(
    receiverName: String,
    arguments: ArgumentHolder,
    argumentsName: String,
    index: Int,
): Any? {
    // Both checks run before the lookup, so a null fails under the given name rather than inside
    // getArgument.
    Intrinsics.checkNotNullParameter(this, receiverName)
    Intrinsics.checkNotNullParameter(arguments, argumentsName)
    return arguments.getArgument(index)
}
