package app.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.scan

fun <T, R> Result<T>.fold(
    onFailure: (exception: Throwable) -> R,
    onLoading: (lastTerminalState: Result<T>?) -> R,
    onSuccess: (data: T) -> R,
): R = when (this) {
    is Result.Failure -> onFailure(this.exception)
    is Result.Loading -> onLoading(this.lastTerminalState)
    is Result.Success -> onSuccess(this.data)
}


/**
 * Convenience function to determine whether the [Result] is in its terminal state,
 * indicating the operation has finished and will not continue.
 *
 * @return true if the result is [Result.Success] or [Result.Failure], false otherwise.
 */
fun Result<*>.isFinished(): Boolean = this.fold(
    onFailure = { true },
    onLoading = { false },
    onSuccess = { true },
)

inline fun <T : Any> Result<T>.getDataOrNull(): T? = when (this) {
    is Result.Success -> this.data
    is Result.Failure, is Result.Loading -> null
}


/**
 * Loading takes the latest Success or Failure seen earlier in the stream, replacing the one it
 * carried.
 */
private fun <T> withTerminalStateInLoading(
    previousResult: Result<T>?,
    resultState: Result<T>,
): Result<T> = if (resultState is Result.Loading) {
    val terminalState = when (previousResult) {
        is Result.Failure, is Result.Success -> previousResult
        is Result.Loading -> previousResult.lastTerminalState
        null -> null
    }
    // Identity check: a new Loading is built only when the carried terminal state differs.
    if (terminalState !== resultState.lastTerminalState) {
        Result.Loading(
            progress = resultState.progress,
            lastTerminalState = terminalState,
        )
    } else {
        resultState
    }
} else {
    resultState
}

/**
 * The scan seed is emitted first, so collectors receive null before any upstream result.
 */
fun <T> Flow<Result<T>>.toTerminalFlow(): Flow<Result<T>?> =
    scan<Result<T>, Result<T>?>(null) { previousResult, resultState ->
        withTerminalStateInLoading(previousResult, resultState)
    }
