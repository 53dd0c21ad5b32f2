/*
 * Reads the layer component group out of an EpisodeMetadata, as a function.
 */
package player

import app.model.Component
import app.model.EpisodeMetadata

object EpisodeMetadataExtractor: (EpisodeMetadata) -> Component.ComponentGroup {
    override fun invoke(episodeMetadata: EpisodeMetadata) = episodeMetadata.layer
}
