package app.content2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Chains two deferred actions: the returned action runs this one, hands its result to next and runs
 * the action that next gives back.
 */
fun <A, B> (suspend () -> A).andThen(next: (A) -> suspend () -> B): suspend () -> B =
    { next(this())() }

/**
 * Runs this action once and hands its value to every later invocation. With cacheFailure false a
 * failure is not kept: the next invocation runs the action again.
 */
fun <T> (suspend () -> T).cached(cacheFailure: Boolean): suspend () -> T {
    val action = this
    val lock = Mutex()
    var result: Result<T>? = null
    return {
        lock.withLock {
            result ?: runCatching { action() }
                .also { if (it.isSuccess || cacheFailure) result = it }
        }.getOrThrow()
    }
}

/** Emits a value only when it differs from the one before. */
fun <T> Flow<T>.distinctValues(): Flow<T> = distinctUntilChanged()

/** The action that runs [source] and gives its value mapped by [transform]. */
fun <A, B> mapToEffect(source: suspend () -> A, transform: (A) -> B): suspend () -> B =
    { transform(source()) }
