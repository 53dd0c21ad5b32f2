/*
 * Returns a copy of the model with releaseState replaced, leaving the input model unchanged.
 */
package search.ui

import app.media.ReleaseUiModel
import app.model.ReleaseState

object ReleaseUiModelUpdater :
    (ReleaseUiModel, ReleaseState) -> ReleaseUiModel {
    override fun invoke(
        value: ReleaseUiModel,
        input: ReleaseState,
    ): ReleaseUiModel {
        return value.copy(releaseState = input)
    }
}
