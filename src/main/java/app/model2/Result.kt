/*
 * A sealed result type whose only case, Ok, wraps a non-null value.
 */
package app.model2

sealed class Result {
    data class Ok<out T : Any>(val data: T) : Result()
}
