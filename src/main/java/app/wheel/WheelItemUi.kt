/*
 * Describes one wheel sector for display: the sector itself, visibility and enabled flags, and an
 * optional navigation target with its arguments.
 */
package app.wheel

import app.core.value.Countable
import app.core.value.IdentifiedValue
import app.model.ButtonNavigation
import app.model.SectorId
import link.Link
import wheel.WheelSector

// The id comes from IdentifiedValue's default implementation.
data class WheelItemUi(
    override val value: WheelSector,
    val visible: Boolean,
    val enabled: Boolean,
    val navigation: Navigation?,
) : IdentifiedValue<SectorId, WheelSector>, Countable {

    /**
     * True only when the item is both visible and enabled, for example false for a visible but
     * disabled sector.
     */
    val active = visible && enabled

    /**
     * The count reported through Countable comes from the wrapped sector.
     */
    override fun count() = value.count

    data class Navigation(
        val navigationLink: Link,
        val navigationArgs: List<ButtonNavigation.Argument>,
    )
}
