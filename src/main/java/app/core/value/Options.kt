/*
 * Turns a nullable into Either, with Right holding the value and a shared Left(Unit) for null.
 */
package app.core.value

import arrow.core.Either

object Options {
    fun <T> Option(o: T?):Either<kotlin.Unit,T> = if (o != null) Either.Right(o) else EMPTY
    val EMPTY: Either.Left<kotlin.Unit> = Either.Left(kotlin.Unit)
}
