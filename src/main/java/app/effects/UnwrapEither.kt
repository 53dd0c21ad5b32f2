package app.effects

import arrow.core.Either

/** The computation that gives the Right value of [block], or throws its Left. */
fun <T> unwrapEither(block: suspend () -> Either<Throwable, T>): suspend () -> T = {
    block().fold({ throw it }, { it })
}
