/*
 * Parses the triple's URL string with the link factory's source. As an effect, it then passes the
 * result to a LocalLinkContentLoader built from the triple's feed and config.
 */
package app.content

import pelvorix.asset.serialization.ContentTypes as ContentFeed
import app.io.flatMap
import app.io.toEffect
import app.model.ContentConfigLanguage

internal class LocalContentCombiner(
    private val repository: RawContentRepository,
) {
    operator fun invoke(local: Triple<String, ContentFeed, ContentConfigLanguage?>) =
        repository.linkFactory
            .source
            .parseUrl(local.first)
            .toEffect()
            .flatMap(
                LocalLinkContentLoader(repository, local.second, local.third),
            )
}
