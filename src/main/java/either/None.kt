package either

import arrow.core.Either
import arrow.core.left

/** The Left of an Either<Unit, T>: no answer could be given. */
fun <T> none(): Either<Unit, T> = Unit.left()
