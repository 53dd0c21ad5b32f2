/*
 * Runs each effect in turn and collects results in input order.
 */
package app.io

internal suspend fun <T> parallelChunk(
    batch: List<IO<T>>
): List<T> {
    val list = ArrayList<T>(batch.size)
    for (fx in batch) list += fx.invoke()
    return list
}
