/*
 * Scoped so all batches finish before returning, and a failure cancels sibling batches.
 */
package app.io

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.coroutineScope

internal suspend fun <T> parallelEffect(
    effects: List<IO<T>>,
    batchSize: Int,
    context: CoroutineContext
): List<T> = coroutineScope {
    parallelBatch(effects, batchSize, context)
}
