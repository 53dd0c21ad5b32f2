package release.grid

import app.di2.IdDiffCallback
import app.media.ReleaseUiModel

/**
 * Diff callback for [ReleaseUiModel].
 *
 * Compares the release id, the displayed release state flags and the layer group.
 */
internal class ReleaseDiffCallback : IdDiffCallback<ReleaseUiModel>() {

    override fun areContentsTheSame(
        oldItem: ReleaseUiModel,
        newItem: ReleaseUiModel,
    ): Boolean {
        val oldState = oldItem.releaseState
        val newState = newItem.releaseState

        // Only whether a last watched date exists is compared, so a new date with the same
        // presence counts as unchanged and skips a rebind.
        return oldState.release.id == newState.release.id &&
            oldState.isAccessible == newState.isAccessible &&
            oldState.bookmarkIndex == newState.bookmarkIndex &&
            oldState.isDownloaded == newState.isDownloaded &&
            oldState.hasLastWatchedDate() == newState.hasLastWatchedDate() &&
            oldItem.layerGroupUiModel == newItem.layerGroupUiModel
    }
}
