/*
 * Lazily converts the upstream's language config into its serialization entity, copying region,
 * locale, country and deployment id; the upstream runs again on every invocation.
 */
package app.content

import app.model.ContentConfigLanguage
import pelvorix.asset.serialization.ContentConfigLanguageEntity

internal class UpstreamMapContinuation(private val upstream: suspend () -> ContentConfigLanguage) : suspend () -> ContentConfigLanguageEntity {
    override suspend operator fun invoke(): ContentConfigLanguageEntity = upstream().run { ContentConfigLanguageEntity(region, locale, country, deploymentId) }
}
