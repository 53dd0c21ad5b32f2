/*
 * Wraps one LayerGroupUiModel; equality and copy come from the data class.
 */
package player

import app.media.LayerGroupUiModel

data class PlayerTitleBanner(
    val layerGroupUiModel: LayerGroupUiModel
)
