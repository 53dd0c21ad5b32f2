package search.ui

import app.media.LayerGroupUiModel
import app.media.ReleaseUiModel
import app.model.ReleaseState

/**
 * Wraps each release in a ReleaseUiModel carrying the given metadata.
 */
internal class ReleaseItemMapper {
    /**
     * Output keeps the input order and size, all sharing one metadata.
     */
    operator fun invoke(items: List<ReleaseState>, metadata: LayerGroupUiModel): List<ReleaseUiModel> =
        items.map { ReleaseUiModel(it, metadata, null) }
}
