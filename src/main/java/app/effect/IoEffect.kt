package app.effect

import app.io.IO
import app.io.asEffect
import app.io.timeout
import arrow.core.Either

/** The IO that runs [block]; with [timeoutMillis] it fails with a TimeoutException once that time has passed. */
fun <T> ioEffect(timeoutMillis: Long? = null, block: suspend () -> T): IO<T> =
    if (timeoutMillis == null) block else timeout(timeoutMillis, block)

/** Runs this IO: its value as Right, a non-fatal failure as Left. */
suspend fun <T> IO<T>.toEither(): Either<Throwable, T> = asEffect()()

/** The IO whose Left error [transform] maps. */
fun <E, F, T> IO<Either<E, T>>.mapError(transform: (E) -> F): IO<Either<F, T>> = { this().mapLeft(transform) }
