package app.content

import app.content.RawContentRepository.RawContent
import app.effect.flatMap
import app.model.ContentConfigLanguage
import app.model.ContentSource
import link.PresentableLink

private class RawUpstreamLoader(
    private val repository: RawContentRepository,
    private val parent: PresentableLink,
    private val config: ContentConfigLanguage,
    private val source: ContentSource,
) {
    suspend operator fun invoke(): RawContent {
        // The parent is resolved and its text fetched; that text feeds loadRawContent and becomes
        // rawUrl.
        val resolvedLink = repository
            .linkResolver
            .resolve(parent)
            .flatMap(repository.plainTextRepository::get)
            .invoke()
        val typeFeedResult = repository.loadRawContent(resolvedLink)

        val content = ContentLoadEffect(
            typeFeedResult = typeFeedResult,
            repository = repository,
            parent = parent,
            contentConfig = config,
            source = source,
        )
            .invoke()

        // rawUrl holds the resolved text, while url keeps the unresolved parent link.
        return RawContent(
            rawUrl = resolvedLink,
            url = parent,
            contentConfig = config,
            content = content,
        )
    }
}
