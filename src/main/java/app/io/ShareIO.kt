package app.io

import arrow.core.Either

/**
 * Shares this IO's outcome: concurrent calls await one run and a success is kept for later calls
 * (a failure is run again on the next call); the outcome comes as an Either, a failure as Left.
 */
fun <T> IO<T>.share(): IO<Either<Throwable, T>> {
    val shared = SharedIO(this, true)
    return { shared.invokeShared().map { it.value } }
}
