/*
 * Reads three local-content preferences and returns them as a Triple of URL, content feed and
 * optional config. The URL string is used as read. The feed string is passed to
 * RawContentRepository.loadRawContent, and the config string names an asset decoded into a
 * ContentConfigLanguageEntity.
 */
package app.content

import pelvorix.asset.serialization.ContentConfigLanguageEntity
import pelvorix.asset.serialization.ContentTypes as ContentFeed
import kotlinx.coroutines.flow.first
import app.io.mapEffect
import app.io.handleErrorWith
import app.io.map
import app.io.successIO
import app.model.ContentConfigLanguage
import serialization.DecodeOptions

internal class LocalIoLoader(
    private val repository: RawContentRepository,
) {
    suspend operator fun invoke(): Triple<String, ContentFeed, ContentConfigLanguage?> {
        // Each preference defaults to an empty string, and first() takes only the current value of
        // the preference flow.
        val url = repository.preferences.getString("local_content_url", "").first()

        val feed = repository.preferences.getString("local_content_feed", "")
            .let { entry -> suspend { entry.first() } }
            .mapEffect { feedUrl ->
                RawContentRepository
                    .loadRawContent(repository, feedUrl)
            }
            .invoke()

        // A config that cannot be loaded or decoded falls back to null
        val config: ContentConfigLanguage? = repository.preferences.getString("local_content_config", "")
            .let { entry -> suspend { entry.first() } }
            .map { ModelLoader.fetchModel(ContentConfigLanguageEntity::class.java, it, repository.serializer, DecodeOptions(0)) }
            .map<ContentConfigLanguageEntity, ContentConfigLanguage?> {
            // Copies region, locale, country and deploymentId into the domain model.
            ContentConfigLanguage(it.region, it.locale, it.country, it.deploymentId)
        }.handleErrorWith { successIO(null) }
            .invoke()

        return Triple(url, feed, config)
    }
}
