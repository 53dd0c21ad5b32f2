/*
 * Returns a copy of the model with only releaseState replaced. The input model is not changed.
 */
package app.media

import app.model.ReleaseState

object ReleaseStateReducer : (ReleaseUiModel, ReleaseState) -> ReleaseUiModel {

    override fun invoke(releaseUiModel: ReleaseUiModel, value: ReleaseState): ReleaseUiModel {
        return releaseUiModel.copy(
            releaseState = value,
        )
    }
}
