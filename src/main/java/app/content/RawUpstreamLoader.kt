/*
 * Loads upstream content for a PureLink as a suspend function. The link is resolved, its plain
 * text is fetched, and that text is loaded as raw content. ContentLoadEffect then loads the
 * content using the repository, the link, the config and the optional mirror config. The result
 * bundles the fetched text, the link, the config and the loaded content.
 */
package app.content

import app.content.RawContentRepository.RawContent
import app.io.flatMap
import app.model.ContentConfigLanguage
import app.model.MirrorConfig
import pelvorix.domain.link.PureLink

internal class RawUpstreamLoader(
    private val repository: RawContentRepository,
    private val parent: PureLink,
    private val config: ContentConfigLanguage,
    private val source: MirrorConfig?,
) : suspend () -> RawContent {
    override suspend operator fun invoke(): RawContent {
        val resolvedLink = repository
            .linkResolver
            .resolve(parent)
            .flatMap(repository.plainTextRepository::get)
            .invoke()
        val typeFeedResult = RawContentRepository.loadRawContent(repository, resolvedLink)

        val content = ContentLoadEffect(
            contentResponse = typeFeedResult,
            context = repository,
            parentNode = parent,
            session = config,
            metadata = source,
        )
            .load()

        return RawContent(
            json = resolvedLink,
            contentFeedLink = parent,
            contentConfigLanguage = config,
            content = content,
        )
    }
}
