package app.content

import app.content.Background.ContentData
import app.coroutines.flatMap
import app.coroutines.runIn
import app.io.ioOf
import app.io.throwIfFatal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import serialization.encodeWith
import pelvorix.asset.serialization.ContentConfigLanguageEntity
import kotlin.coroutines.CoroutineContext

internal class EffectTapContinuation(
    private val upstream: suspend () -> ContentData,
    private val context: CoroutineContext,
    private val owner: Background
) : suspend () -> ContentData {
    private class ContentSyncContinuation(
        private val value: ContentData,
        private val owner: Background
    ) : suspend CoroutineScope.() -> Unit {
        override suspend operator fun invoke(scope: CoroutineScope) {
            // The trailing () runs the commit; setAndCommit alone only returns the deferred write.
            owner.preferences.getString("local_content_url", "").setAndCommit(value.url.asString())()
            owner.preferences.getString("local_content_feed", "").setAndCommit(value.feed)()
            // The config is converted to its entity form and encoded on Dispatchers.IO before the
            // result is committed under local_content_config.
            UpstreamMapContinuation(ioOf(value.config))
                .encodeWith<ContentConfigLanguageEntity>(owner.serializer, Dispatchers.IO)
                .flatMap(SetAndCommitFunction(owner.preferences.getString("local_content_config", "")))()
        }
    }

    // Stores the upstream value on [context]; a non-fatal failure while storing still yields the upstream value.
    override suspend operator fun invoke(): ContentData {
        val value = upstream()
        try {
            runIn(context, ContentSyncContinuation(value, owner))
        } catch (e: Throwable) {
            // Fatal errors still propagate; other failures are dropped so a failed store never
            // loses the fetched value.
            throwIfFatal(e)
        }
        return value
    }
}
