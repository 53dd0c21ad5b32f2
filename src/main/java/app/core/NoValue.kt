package app.core

import arrow.core.Either
import arrow.core.left

/** The "no value yet" state of an Either-held value (Left(Unit)); LiveValue starts from it. */
val NO_VALUE: Either<Unit, Nothing> = Unit.left()
