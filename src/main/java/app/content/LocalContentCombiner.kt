package app.content

import app.dto.ContentFeed
import app.effect.flatMap
import app.io.toEffect
import app.model.ContentConfigLanguage

internal class LocalContentCombiner(
    private val repository: RawContentRepository,
) {
    /**
     * LocalLinkContentLoader runs only if the stored url parses against the root link.
     */
    operator fun invoke(local: Triple<String, ContentFeed, ContentConfigLanguage?>) =
        repository.linkFactory
            .root()
            .parseUrl(local.first)
            .toEffect()
            .flatMap(
                LocalLinkContentLoader(repository, local.second, local.third),
            )
}
