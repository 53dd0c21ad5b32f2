/*
 * Removes the playlist ids in a successful result from a copy of the sector map and passes the
 * show-all flag through unchanged.
 */
package stage

import arrow.core.Either
import app.model.PlaylistId

class WheelSectorRemoval(
    private val result: Either<Throwable, Set<PlaylistId>>,
    private val sectorMap: Map<PlaylistId, Boolean>,
    private val showAll: Boolean,
) {
    fun remove(): Pair<Map<PlaylistId, Boolean>, Boolean> {
        val removeSet = when (val result = result) {
            is Either.Right -> result.value
            is Either.Left -> {
                // Every failure maps to an empty set, so on error a copy of the map is returned
                // with nothing removed.
                when (result.value) {
                    else -> emptySet()
                }
            }
        }
        val mutableMap = sectorMap.toMutableMap()
        removeSet.forEach { mutableMap.remove(it) }
        return Pair(mutableMap, showAll)
    }
}
