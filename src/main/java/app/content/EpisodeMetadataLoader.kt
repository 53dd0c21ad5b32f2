package app.content

import app.dto.EpisodeMetadataModel
import app.mapper.toLayout
import link.PresentableLink

private class EpisodeMetadataLoader(
    private val parent: PresentableLink,
) {
    /**
     * Only the parent link is held, so one instance can map many models.
     */
    suspend operator fun invoke(model: EpisodeMetadataModel) =
        model.toLayout(parent)
}
