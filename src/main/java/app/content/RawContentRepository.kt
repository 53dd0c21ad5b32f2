/*
 * Produces content as IO flows and decodes raw content JSON. loadAll reads local content, and load
 * fetches from a configured feed; both hand their chain to createDispatchedScope with
 * Dispatchers.IO. load chains four steps: it resolves the feed link, loads upstream into
 * RawContent, optionally wraps that step for caching, and maps the result to Content.
 * loadRawContent picks one of two decode paths by the JSON serializer's configuration. The lenient
 * path decodes release by release and drops bad releases, while the other decodes the whole
 * document at once.
 */
package app.content

import app.core.value.ClientOs
import app.io.IO
import app.io.createDispatchedScope
import app.io.flatMap
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.JsonElement
import domain.repository.SubscriptionFlowFactory
import app.file.repository.ContentLoader
import app.keyvalue.KeyValueStore
import app.model.Content
import app.model.ContentConfig
import app.model.ContentConfigLanguage
import app.model.MirrorConfig
import app.template.TemplateEngine
import serialization.DecodeOptions
import serialization.JsonSerializer
import serialization.Serializer
import pelvorix.asset.serialization.ContentDynamicEntity
import pelvorix.asset.serialization.ContentTypes as ContentModel
import link.LinkResolver
import link.LinkSource
import pelvorix.domain.link.PureLink
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Repository that builds content flows and decodes raw content JSON with the configured [Serializer].
 */
class RawContentRepository(

    val preferences: KeyValueStore,
    val platform: ClientOs,
    val plainTextRepository: ContentLoader,
    val linkFactory: LinkSource,
    val linkResolver: LinkResolver,
    val templateEngine: TemplateEngine,
    val serializer: Serializer
) : SubscriptionFlowFactory {

    /**
     * Pairs the raw JSON with its feed link, language and decoded Content. load's upstream step
     * produces it.
     */
    data class RawContent(
        val json: String,
        val contentFeedLink: PureLink,
        val contentConfigLanguage: ContentConfigLanguage,
        val content: Content
    )

    /**
     * LocalIoLoader's output feeds LocalContentCombiner through flatMap before the chain is
     * dispatched.
     */
    override fun loadAll(): IO<Content> =
        LocalIoLoader(this)::invoke.flatMap(LocalContentCombiner(this)::invoke).createDispatchedScope(Dispatchers.IO)

    override fun load(contentConfig: ContentConfig, contentConfigLanguage: ContentConfigLanguage, mirrorConfig: MirrorConfig?, cached: Boolean): IO<Content> {
        /**
         * The feed link is turned into a RawUpstreamLoader (what ContentFlowMapper kind 0 builds).
         */
        var contentConfigFlow: IO<RawContent> = ContentFeedLinkContinuation(contentConfig, this, contentConfigLanguage).flatMap {
            RawUpstreamLoader(this, it, contentConfigLanguage, mirrorConfig)
        }
        /**
         * When cached, the flow is wrapped in EffectTapContinuation, which stores what it loads.
         */
        if (cached) {
            // The wrap happens before UpstreamContentMapper, so the mapper reads from the wrapped
            // flow.
            contentConfigFlow = EffectTapContinuation(contentConfigFlow, EmptyCoroutineContext, this)
        }
        /**
         * UpstreamContentMapper turns the RawContent flow into the IO<Content> that is returned.
         */
        return UpstreamContentMapper(contentConfigFlow)::invoke.createDispatchedScope(Dispatchers.IO)
    }

    companion object {
        @JvmStatic
        fun loadRawContent(repo: RawContentRepository, json: String): ContentModel {
            val serializer = repo.serializer
            // Only a JsonSerializer is accepted. Any other serializer throws ClassCastException
            // naming its class.
            return if (serializer is JsonSerializer) {
                val jsonPretty = serializer.json
                // In lenient mode the document is first decoded loosely as ContentDynamicEntity,
                // which keeps each release as a JsonElement, so one malformed release cannot fail
                // the whole decode. A strict configuration decodes ContentModel in a single pass.
                if (jsonPretty.configuration.isLenient) {
                    val rawDecryptedContent = ModelLoader.fetchModel(ContentDynamicEntity::class.java, json, serializer, DecodeOptions(0))
                    val decryptedJson = ArrayList<ContentModel.Release>()
                    // Entries that fail to re-decode are skipped.
                    for (element in rawDecryptedContent.releases) {
                        var entry: ContentModel.Release? = null
                        try {
                            // Each release is re-encoded to text and decoded with the Release
                            // serializer. For example, three releases of which one throws give a
                            // list of two.
                            val encoded = jsonPretty.encodeToString(JsonElement.serializer(), element)
                            entry = jsonPretty.decodeFromString(ContentModel.Release.serializer(), encoded)
                        } catch (e: Exception) {
                        }
                        if (entry != null) {
                            decryptedJson.add(entry)
                        }
                    }
                    // If there were no releases, or every one failed, require throws
                    // IllegalArgumentException.
                    require(decryptedJson.isNotEmpty())
                    // The metadata comes unchanged from the loose decode.
                    ContentModel(rawDecryptedContent.metadata, decryptedJson)
                } else {
                    ModelLoader.fetchModel(ContentModel::class.java, json, serializer, DecodeOptions(0))
                }
            } else {
                throw ClassCastException(serializer::class.java.simpleName + " can not be casted to " + JsonSerializer::class.java + '!')
            }
        }
    }
}
