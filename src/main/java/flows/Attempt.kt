package flows

import app.io.throwIfFatal
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * Each value of [flow] as a Right; a non-fatal failure of the flow ends it with one Left
 * (app.io's attempt, for a flow).
 */
fun <T> attempt(flow: Flow<T>): Flow<Either<Throwable, T>> =
    flow.map<T, Either<Throwable, T>> { Either.Right(it) }.catch { error ->
        error.throwIfFatal()
        emit(Either.Left(error))
    }
