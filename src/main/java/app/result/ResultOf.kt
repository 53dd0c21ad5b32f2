package app.result

import app.io.IO
import app.model.Result
import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.nonFatalOrThrow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/** What [resultOf]'s block binds: an IO's Right value, or its Left error thrown. */
object ResultScope {
    suspend fun <E : Throwable, T> IO<Either<E, T>>.bind(): T = this().getOrElse { throw it }
}

/** The block's value as Success, or its non-fatal failure as Failure. */
suspend fun <T> resultOf(block: suspend ResultScope.() -> T): Result<T> =
    try {
        Result.Success(ResultScope.block())
    } catch (e: Throwable) {
        Result.Failure(e.nonFatalOrThrow())
    }

/** The data of each Success; Loading and Failure are skipped. */
fun <T> Flow<Result<T>>.successValues(): Flow<T> = filterIsInstance<Result.Success<T>>().map { it.data }
