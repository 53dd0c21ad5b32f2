/*
 * Reads releaseState out of a model, which is the reverse of ReleaseStateReducer.
 */
package app.media

import app.model.ReleaseState

object ReleaseStateSelector : (ReleaseUiModel) -> ReleaseState {

    override fun invoke(releaseUiModel: ReleaseUiModel): ReleaseState {
        return releaseUiModel.releaseState
    }
}
