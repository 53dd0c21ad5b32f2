/*
 * Suspends until the mutex is held, then releases it even when block throws.
 */
package app.io

import kotlinx.coroutines.sync.Mutex

internal suspend fun <T> withLockEffect(
    lock: Mutex,
    block: suspend () -> T
): T {
    lock.lock()
    return try { block() } finally { lock.unlock() }
}
