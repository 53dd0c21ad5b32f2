/*
 * Serves a stored success straight away, marked fastPath true, and otherwise awaits a shared run.
 */
package app.io

import arrow.core.Either
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal suspend fun <T> SharedIO<T>.invokeShared(): Either<Throwable, SharedValue<T>> {
    when (val current = cache.value) {
        null -> {}
        is Either.Left -> {
            // When cached is true, a stored failure is discarded so the effect runs again; when
            // cached is false, the failure is returned as is.
            if (cached) {
                synchronized(this@invokeShared) {
                    cache.value = null
                    deferred = null
                }
            } else {
                return current
            }
        }
        is Either.Right -> {
            return Either.Right(SharedValue(current.value, true))
        }
    }
    val self = this
    // The lock makes concurrent callers reuse one pending deferred rather than each starting its
    // own run.
    val newDeferred = synchronized(this) {
        when (val deferred = deferred) {
            // The new deferred is kept only while cache is still empty.
            null -> GlobalScope.async { fill() }.also { if (cache.value == null) self.deferred = it }
            else -> deferred
        }
    }
    val awaited = newDeferred.await()
    return when (awaited) {
        is Either.Right -> Either.Right(SharedValue(awaited.value, false))
        is Either.Left -> awaited
    }
}
