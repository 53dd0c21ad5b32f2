package app.content

import app.io.IO
import app.model.Content
import app.model.ContentConfigLanguage
import link.Link
import pelvorix.asset.serialization.ContentTypes

/**
 * The stored content feed mapped to [Content] against the stored feed link (the local copy that
 * RawContentRepository.loadAll reads back); no mirror config applies to it.
 */
internal class LocalLinkContentLoader(
    private val repository: RawContentRepository,
    private val feed: ContentTypes,
    private val config: ContentConfigLanguage?,
) : (Link) -> IO<Content> {
    override fun invoke(link: Link): IO<Content> = {
        ContentLoadEffect(feed, repository, link, config, null).load()
    }
}
