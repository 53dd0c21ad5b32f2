package app.content

import app.content.RawContentRepository.RawContent
import app.model.Content

internal class UpstreamContentMapper(
    private val upstream: suspend () -> RawContent,
) {
    /**
     * The upstream loader runs on every call.
     */
    suspend operator fun invoke(): Content {
        return upstream().content
    }
}
