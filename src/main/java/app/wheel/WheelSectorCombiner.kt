package app.wheel

import app.model.PlaylistId
import arrow.core.Either

/**
 * Removes the ids of a successful [result] from a copy of [selections] and pairs that map
 * with [showAll]. A failed result removes nothing.
 */
class WheelSectorCombiner constructor(
    private val result: Either<Throwable, Set<PlaylistId>>,
    private val selections: Map<PlaylistId, Boolean>,
    private val showAll: Boolean,
) : Function0<Pair<Map<PlaylistId, Boolean>, Boolean>> {
    override fun invoke(): Pair<Map<PlaylistId, Boolean>, Boolean> {
        // The throwable of a failure is dropped, not rethrown.
        val fresh = when (val it = result) {
            is Either.Left -> emptySet()
            is Either.Right -> it.value
        }
        // Removing from a copy leaves the caller's map unchanged; ids not present in selections
        // are skipped.
        val sanitized = selections.toMutableMap()
        for (id in fresh) sanitized.remove(id)
        return Pair(sanitized, showAll)
    }
}
