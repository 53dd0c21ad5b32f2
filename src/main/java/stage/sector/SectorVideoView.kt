package stage.sector

import layout.StageLayout
import presentation.widget.video.PlayerAction
import stage.StageItemUi
import ui.lifecycle.LoadAwaitable

/**
 * Stage sector view that plays a video.
 */
interface SectorVideoView : LoadAwaitable {

    var sectorLayout: StageLayout.SectorLayout

    fun setSectorSelected(value: kotlin.Boolean)

    fun setSectorFocused(value: kotlin.Boolean)

    /**
     * Takes a Start, Stop or Clear action, which is turned into a player command.
     */
    fun setAction(action: PlayerAction<StageItemUi>)
}
