/*
 * Pairs a release state with its layers and exposes that state as an identified value.
 */
package app.media

import app.core.value.IdentifiedValue
import app.model.ReleaseState

data class ReleaseUiModel(
    val releaseState: ReleaseState,
    val layerGroupUiModel: LayerGroupUiModel,
    val fixedVisibleLayers: List<LayerUiModel<*>>?,
) : IdentifiedValue<String, ReleaseState> {

    /**
     * Worked out on each read, so it always follows releaseState.
     */
    override val id: String
        get() = releaseState.release.id

    override val value: ReleaseState
        get() = releaseState
}
