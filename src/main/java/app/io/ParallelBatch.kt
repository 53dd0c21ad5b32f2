/*
 * Splits effects into groups of batchSize and starts one async per group on context; within a
 * group, effects run one after another.
 */
package app.io

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.async

internal suspend fun <T> CoroutineScope.parallelBatch(
    effects: List<IO<T>>,
    batchSize: Int,
    context: CoroutineContext
): List<T> {
    val result = mutableListOf<T>()
    val deferreds = effects.chunked(batchSize).map { batch ->
        async(context) {
            parallelChunk(batch)
        }
    }
    // Awaiting in submission order keeps outputs in input order; for example, 5 effects with
    // batchSize 2 form groups of 2, 2 and 1.
    for (deferred in deferreds) {
        result.addAll(deferred.await())
    }
    return result
}
