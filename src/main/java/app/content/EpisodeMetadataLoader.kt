/*
 * Turns an EpisodeMetadataModel into its layout by delegating to toLayout with the given Link.
 */
package app.content

import app.dto.EpisodeMetadataModel
import app.mapper.toLayout
import link.Link

internal class EpisodeMetadataLoader(
    private val parent: Link,
) {
    suspend operator fun invoke(model: EpisodeMetadataModel) =
        model.toLayout(parent)
}
