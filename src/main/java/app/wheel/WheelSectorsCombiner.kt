package app.wheel

import arrow.core.Either
import app.util.reorderByIds

class WheelSectorsCombiner(private val sectors: List<WheelItemUi>, private val result: Either<Throwable, List<WheelItemUi>>) {
    fun  combine(): List<WheelItemUi> {
        // A failed result contributes an empty list before reordering by id.
        return sectors.reorderByIds((result).fold({ emptyList<WheelItemUi>() }, { it }), { it.id })
    }
}
