package search.ui

import app.media.LayerGroupUiModel
import app.media.ReleaseUiModel
import app.model.Anchor
import app.model.ReleaseState

/**
 * Looks up the release for each hit id, keeps at most one per episode and pairs them by position.
 * The given metadata is attached to every resulting ReleaseUiModel.
 */
internal class HitsFlowTransform(
    private val episodes: List<Anchor>,
) {
    /**
     * Ids with no matching release are dropped, so later releases move up: ids [a, x, b] with no x
     * pair a and b with episodes 0 and 1.
     */
    operator fun invoke(
        ids: List<String>,
        items: List<ReleaseState>,
        metadata: LayerGroupUiModel,
    ): List<Pair<Anchor, ReleaseUiModel>> {
        val releaseMap = ids
            .mapNotNull { id -> items.firstOrNull { it.release.id == id } }
            .take(episodes.size)
        return releaseMap.mapIndexed { index, releaseState ->
            episodes[index] to ReleaseUiModel(releaseState, metadata, null)
        }
    }
}
