/*
 * A wheel sector that can be awaited for loading, holds its radii, focus and selection state, and
 * takes player actions for its video.
 */
package wheel2

import app.wheel.WheelItemUi
import ui.lifecycle.LoadAwaitable
import presentation.widget.video.PlayerAction
import wheel.WheelSector

interface WheelSectorContract : LoadAwaitable {
    var sectorFocusAnimation: WheelSector.FocusAnimation?

    var outerRadius: Float

    var innerRadius: Float

    fun setAction(action: PlayerAction<WheelItemUi>)

    var sectorFocused: Boolean

    var sectorSelected: Boolean
}
