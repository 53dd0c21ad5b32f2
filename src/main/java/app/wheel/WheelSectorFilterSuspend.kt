package app.wheel

import app.model.AccessCategory
import wheel.WheelSector

/**
 * Keeps the sectors that have no category and those whose category passes [predicate].
 */
class WheelSectorFilterSuspend constructor(
    private val sectors: List<WheelSector>,
    private val predicate: Function1<AccessCategory?, Boolean>,
) : Function0<List<WheelSector>> {
    override fun invoke(): List<WheelSector> {
        val kept = ArrayList<WheelSector>()
        for (it in sectors) {
            val category = it.category
            // A null category always passes, so the predicate never sees null even though its
            // parameter type allows it.
            if (category == null || predicate(category)) kept.add(it)
        }
        return kept
    }
}
