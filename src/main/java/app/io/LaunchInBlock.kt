/*
 * Runs block in the calling coroutine and discards whatever it returns.
 */
package app.io

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.launchInBlock(block: suspend () -> Any?) {
    block()
}
