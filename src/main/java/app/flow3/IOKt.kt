/*
 * Runs the block through toEither and folds it: left becomes Result.Failure, right Result.Success.
 */
package app.flow3

import app.io.toEither
import app.model.Result

suspend fun <T> (suspend () -> T).bindRichResult(): Result<T> =
    this@bindRichResult.toEither()().fold(
        { Result.Failure<T>(it) },
        { Result.Success(it) }
    )
