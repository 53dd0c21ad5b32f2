package either

import arrow.core.Either
import arrow.core.left
import arrow.core.right

/** A present value as Right; null as Left(NoSuchElementException). */
fun <T> T?.toEither(): Either<Throwable, T> =
    this?.right() ?: NoSuchElementException("No value").left()
