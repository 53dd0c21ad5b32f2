package app.util2

import app.text.StringConcat
import app.util.Logger
import com.google.android.gms.internal.play_billing.G1_2
import kotlin.jvm.internal.Intrinsics

fun sumOfThree(a: Int, b: Int, c: Int): Int = G1_2.a0(a) + b + c

/**
 * Throws a [NullPointerException] naming the calling method and [paramName] when [flag] is 0.
 */
fun throwIfParameterMissing(flag: Int, paramName: String) {
    // Only a flag of 0 throws. Any other value returns at once.
    if (flag == 0) {
        val stackTrace = Thread.currentThread().stackTrace
        val intrinsicsName = Intrinsics::class.java.name
        var index = 0
        // Skip to the first frame inside Intrinsics, then past all of them to the caller.
        while (index < stackTrace.size && stackTrace[index].className != intrinsicsName) {
            index++
        }
        while (index < stackTrace.size && stackTrace[index].className == intrinsicsName) {
            index++
        }
        val element = stackTrace[minOf(index, stackTrace.size - 1)]
        val message = StringConcat.builder(
            "Parameter specified as non-null is null: method ",
            element.className,
            ".",
            element.methodName,
            ", parameter ",
        ).append(paramName).toString()
        val error = NullPointerException(message)
        Intrinsics.i(Intrinsics::class.java.name, error)
        throw error
    }
}

fun logMessage(tag: String, a: Int, message: String) {
    // The tag and number are joined with no separator. For example, tag "Net" and a = 2 give
    // "Net2".
    Logger.log(message, "" + tag + a)
}
