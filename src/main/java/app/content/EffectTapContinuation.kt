/*
 * Runs an upstream content load, then stores the result in three string preferences before
 * returning it unchanged. The nested continuation commits the feed URL, then the raw JSON, then
 * the language config encoded as JSON on Dispatchers.IO, one after another in that order.
 */
package app.content

import app.content.RawContentRepository as Background
import app.content.RawContentRepository.RawContent as ContentData
import app.io.flatMap
import app.io.successIO as ioOf
import app.io.throwIfFatal
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import serialization.JsonSerializer
import pelvorix.asset.serialization.ContentConfigLanguageEntity
import kotlin.coroutines.CoroutineContext

internal class EffectTapContinuation(
    private val upstream: suspend () -> ContentData,
    private val context: CoroutineContext,
    private val owner: Background
) : suspend () -> ContentData {
    /**
     * Holds one loaded value and writes it out; each setAndCommit returns a deferred action, so
     * the trailing call is what actually commits.
     */
    private class ContentSyncContinuation(
        private val value: ContentData,
        private val owner: Background
    ) {
        suspend operator fun invoke(scope: CoroutineScope) {
            owner.preferences.getString("local_content_url", "").setAndCommit(value.contentFeedLink.url)()
            owner.preferences.getString("local_content_feed", "").setAndCommit(value.json)()
            val entity = UpstreamMapContinuation(ioOf(value.contentConfigLanguage))
            // The cast requires the owner's serializer to be a JsonSerializer; the mapped entity
            // is encoded and the string is piped into the local_content_config entry.
            suspend { withContext(Dispatchers.IO) { (owner.serializer as JsonSerializer).json.encodeToString(ContentConfigLanguageEntity.serializer(), entity()) } }
                .flatMap(SetAndCommitFunction(owner.preferences.getString("local_content_config", "")))()
        }
    }

    // Stores the upstream value on [context]; a non-fatal failure while storing still yields the upstream value.
    override suspend operator fun invoke(): ContentData {
        val value = upstream()
        try {
            // Storing runs on the given context, not the caller's, and must finish before the
            // value is returned.
            withContext(context) { ContentSyncContinuation(value, owner)(this) }
        } catch (e: Throwable) {
            throwIfFatal(e)
        }
        return value
    }
}
