/*
 * Runs the wrapped effect, stores its Either in cache, then clears the pending deferred.
 */
package app.io

import arrow.core.Either

internal suspend fun <T> SharedIO<T>.fill(): Either<Throwable, T> {
    val newValue = io.into()()
    cache.value = newValue
    deferred = null
    return newValue
}
