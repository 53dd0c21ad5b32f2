package app.util.either

import arrow.core.Either

/** The Right value; a Left's throwable is thrown. */
fun <T> Either<Throwable, T>.getOrThrow(): T = fold({ throw it }, { it })
