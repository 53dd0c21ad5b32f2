/*
 * Contract for a video-playing stage sector whose layout, selected and focused flags are set from
 * outside and which receives player actions.
 */
package stage.sector

import app.stage.PlayerState
import presentation.widget.video.PlayerAction
import stage.StageItemUi
import ui.lifecycle.LoadAwaitable

/**
 * Stage sector view that plays a video.
 */
interface SectorVideoView : LoadAwaitable {

    var sectorLayout: PlayerState.SectorLayout?

    var sectorSelected: Boolean

    var sectorFocused: Boolean

    fun setAction(action: PlayerAction<StageItemUi>)
}
