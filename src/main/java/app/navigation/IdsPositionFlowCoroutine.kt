/*
 * Reads the first non-empty list from the flow, maps its items to entry ids through the lens, then
 * shuffles those ids with a Random seeded by seed.
 */
package app.navigation

import arrow.optics.Lens
import domain.model.PlaybackState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlin.random.Random

private suspend fun idsPositionFlowCoroutine(seed: Int?, idFlow: Flow<List<Any?>>, lens: Lens<Any?, PlaybackState>): List<String>? {
    seed ?: return null
    val random = Random(seed)

    return idFlow
            .first { it.isNotEmpty() }
            .map { lens.get(it).entry.id }
            .toMutableList()
            .apply {
                // Fisher–Yates shuffle: the nested set swaps the items at index and j, so a given
                // seed always yields the same order.
                for (index in size - 1 downTo 1) {
                    val j = random.nextInt(index + 1)
                    set(index, set(j, this[index]))
                }
            }
}
