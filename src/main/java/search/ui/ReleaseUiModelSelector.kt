/*
 * Reads the releaseState field, which ReleaseUiModelUpdater writes, and passes null through.
 */
package search.ui

import app.media.ReleaseUiModel
import app.model.ReleaseState

object ReleaseUiModelSelector :
    (ReleaseUiModel) -> ReleaseState? {
    override fun invoke(
        value: ReleaseUiModel
    ): ReleaseState? {
        return value.releaseState
    }
}
