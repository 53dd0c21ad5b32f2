/*
 * Returns a copy of the EpisodeMetadata with its layer replaced. Together with
 * EpisodeMetadataExtractor, it reads and writes that same field.
 */
package player

import app.model.Component
import app.model.EpisodeMetadata

object EpisodeMetadataLayerUpdater: (EpisodeMetadata, Component.ComponentGroup) -> EpisodeMetadata {
    override fun invoke(episodeMetadata: EpisodeMetadata, value: Component.ComponentGroup): EpisodeMetadata
        = episodeMetadata.copy(layer = value)
}
