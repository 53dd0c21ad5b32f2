package app.content

import app.model.ContentConfig
import app.dto.ContentFeed
import app.flow3.awaitValue
import app.effect.mapEffect
import app.io.handleErrorWith
import app.io.map
import app.mapper.toContentConfigLanguage
import app.model.ContentConfigLanguage
import app.source.valueIO
import com.google.android.gms.internal.cast.P_2
import serialization.DecodeOptions

internal class LocalIoLoader(
    private val repository: RawContentRepository,
) {
    /**
     * Only the config may be null in the returned triple.
     */
    suspend operator fun invoke(): Triple<String, ContentFeed, ContentConfigLanguage?> {
        // A missing url is not rejected here; it is parsed later by LocalContentCombiner.
        val url = repository.preferences.getString("local_content_url", "").awaitValue()

        // Unlike the config below, no error handler is attached to the feed load.
        val feed = repository.preferences.getString("local_content_feed", "")
            .valueIO()
            .mapEffect { feedUrl ->
                repository
                    .loadRawContent(feedUrl)
            }
            .invoke()

        // A config that cannot be loaded or decoded falls back to null
        val config = P_2.m(
            repository.preferences.getString("local_content_config", "").valueIO(),
            repository.serializer,
            ContentConfig::class,
            DecodeOptions(0),
        ).map {
            it.toContentConfigLanguage()
        }.handleErrorWith()
            .invoke()

        return Triple(url, feed, config)
    }
}
