/*
 * Read side of a variable: its current value, a change stream and whether it is constant.
 */
package app.variable

import arrow.core.Either
import kotlinx.coroutines.flow.Flow

interface Variable<T> {
    fun valueFlow(): Flow<Either<Unit, T>>
    val value: Either<Unit, T>

    fun isConst(): Boolean
}
