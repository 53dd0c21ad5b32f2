package app.model

/**
 * Result of an operation: [Loading], [Success] or [Failure].
 */
sealed class Result<out T> {

    /**
     * Represents work that is still ongoing.
     * Optionally provides [progress].
     *
     * May preserve the last terminal [Result] state applied before loading started.
     */
    data class Loading<out T>(
        val progress: Float? = null,
        val lastTerminalState: Result<T>? = null,
    ) : Result<T>()

    /**
     * Represents a successful completion of operation wrapping a [data] object
     *
     * @param T The type of the represented object
     */
    data class Success<out T>(val data: T) : Result<T>()

    /**
     * Represents an unexpected failure or an error during computation.
     *
     * @param exception Details of the error
     */
    data class Failure<out T>(val exception: Throwable) : Result<T>()
}
