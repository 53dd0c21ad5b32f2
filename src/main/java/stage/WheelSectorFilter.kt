/*
 * Keeps the player states that either have no access category or whose category the selected
 * access state accepts, in their original order.
 */
package stage

import app.access.AccessState
import app.model.AccessCategory
import app.stage.PlayerState

class WheelSectorFilter(
    private val items: List<PlayerState>,
    private val selectedSector: AccessState,
) {
    fun filter(): List<PlayerState> = buildList {
        items.forEach {
            val accessCategory: AccessCategory? = it.accessCategory
            // A null category always passes, so the access check runs only for states that have
            // one.
            if (accessCategory == null || selectedSector(accessCategory)) add(it)
        }
    }
}
