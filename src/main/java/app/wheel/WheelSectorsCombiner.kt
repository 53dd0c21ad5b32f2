package app.wheel

import arrow.core.Either
import app.model.PlaylistId
import app.ui2.InteropUtils

/** The sectors in the playlists' stored order (PlaylistOrderedIdsProvider); a sector's playlist is its id there. */
class WheelSectorsCombiner(private val sectors: List<WheelItemUi>, private val result: Either<Throwable, List<PlaylistId>>) {
    fun  combine(): List<WheelItemUi> {
        // A failed result contributes an empty list before reordering by id.
        return InteropUtils.reorderByIds(sectors, (result).fold({ emptyList<String>() }, { ids -> ids.map { it.string } })) { it.value.playlistId.string }
    }
}
