/*
 * Wraps each release state in a ReleaseUiModel that shares the same group state and passes null as
 * its third argument. Order and count are kept, and empty input gives an empty list.
 */
package app.grid.flow

import app.media.LayerGroupUiModel
import app.media.ReleaseUiModel
import app.model.ReleaseState

class ItemsWithoutLocalStateMapper(
    private val entries: List<ReleaseState>,
    private val state: LayerGroupUiModel) {
    fun map(): List<ReleaseUiModel> {
        return entries
            .map { entry -> ReleaseUiModel(
                entry,
                state,
                null)
            }
    }
}
