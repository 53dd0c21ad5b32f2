/*
 * Function object that converts episode metadata to a layer group UI model by delegating to
 * buildTree.
 */
package app.album.flow2

import app.media.LayerGroupUiModel
import app.model.EpisodeMetadata
import app.tree.buildTree

object EpisodeMetadataToUiMapper : Function1<EpisodeMetadata, LayerGroupUiModel> {
    override fun invoke(metadata: EpisodeMetadata): LayerGroupUiModel {
        return buildTree(metadata)
    }
}
