/*
 * Builds the content feed link by rendering the metadata's feed URL template with the region and
 * locale, then parsing the rendered string against the config's link and running that effect.
 */
package app.content

import app.io.toEffect
import app.model.ContentConfig
import app.model.ContentConfigLanguage
import link.Link

internal class ContentFeedLinkContinuation(
    private val source: ContentConfig,
    private val owner: RawContentRepository,
    private val region: ContentConfigLanguage
) : suspend () -> Link {
    override suspend operator fun invoke() = owner.templateEngine
        .render(source.metadata.contentFeedUrlTemplate.template, FeedLinkArgs(source.metadata.contentFeedUrlTemplate, region.region, region.locale))
        .let { source.link.parseUrl(it).toEffect()() }
}
