package app.flow3

import app.error.NoInternetException
import app.io.failIO
import app.io.throwIfFatal
import java.net.ConnectException
import java.net.UnknownHostException

/**
 * Wraps a suspending block, intercepting common connection exceptions.
 *
 * If the block throws an [UnknownHostException] or [ConnectException], that exception
 * is caught and rethrown as a [NoInternetException]. Other exceptions are passed through.
 *
 * @return A block that returns the result of the original block's execution.
 */
fun <T> (suspend () -> T).handleNoInternetException(): suspend () -> T = {
    try {
        this@handleNoInternetException()
    } catch (e: Throwable) {
        // This check runs before any mapping, so a throwable that throwIfFatal rethrows is never
        // wrapped.
        e.throwIfFatal()
        // Only these two types are mapped, and the original is passed to NoInternetException.
        val exceptionToThrow = if (e is UnknownHostException || e is ConnectException) {
            NoInternetException(e)
        } else {
            e
        }
        failIO<T>(exceptionToThrow)()
    }
}
