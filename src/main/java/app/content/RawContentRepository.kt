package app.content

import app.core.value.ClientOs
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
import pelvorix.asset.serialization.ContentModel
import link.LinkResolver
import link.LinkSource
import pelvorix.domain.link.PureLink
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Repository that builds content flows and decodes raw content JSON with the configured [Serializer].
 */
class RawContentRepository(

    val store: KeyValueStore,
    val platform: ClientOs,
    val plainTextRepository: ContentLoader,
    val linkFactory: LinkSource,
    val linkResolver: LinkResolver,
    val templateEngine: TemplateEngine,
    val serializer: Serializer
) : SubscriptionFlowFactory {

    /**
     * One decoded content item with the feed link and language it came from.
     */
    data class RawContent(
        val json: String,
        val contentFeedLink: PureLink,
        val contentConfigLanguage: ContentConfigLanguage,
        val content: Content
    )

    override fun loadAll(): Ka.i_2 =
        R7.h_2.c(R7.g_2.e(R7.c_2.d(LocalIoLoader(this, null), LocalContentCombiner(this, null))), md.b_2.c)

    override fun load(contentConfig: ContentConfig, contentConfigLanguage: ContentConfigLanguage, mirrorConfig: MirrorConfig?, cached: Boolean): Ka.i_2 {
        /**
         * Mapper kind 0 turns each feed link into a RawUpstreamLoader.
         */
        var contentConfigFlow = R7.j.o(
            ContentFeedLinkContinuation(contentConfig, this, contentConfigLanguage, null),
            ContentFlowMapper(this, contentConfigLanguage, mirrorConfig, 0)
        )
        /**
         * When cached, the flow is wrapped in CachingContentLoader.
         */
        if (cached) {
            contentConfigFlow = CachingContentLoader(contentConfigFlow, EmptyCoroutineContext, null, this)
        }
        return R7.h_2.c(UpstreamContentMapper(contentConfigFlow, null), md.b_2.c)
    }

    companion object {
        @JvmStatic
        fun loadRawContent(repo: RawContentRepository, json: String): ContentModel {
            val serializer = repo.serializer
            // Only JsonSerializer is handled; any other serializer throws ClassCastException
            // naming its class.
            return if (serializer is JsonSerializer) {
                val jsonPretty = serializer.json
                // When this flag is set, the text decodes as the dynamic form and each release is
                // re-decoded into an Entry.
                if (jsonPretty.a.c) {
                    val rawDecryptedContent = ModelLoader.fetchModel(ContentDynamicEntity::class.java, json, serializer, DecodeOptions(0))
                    val decryptedJson = ArrayList<ContentModel.Entry>()
                    // Entries that fail to re-decode are skipped.
                    for (element in rawDecryptedContent.releases) {
                        var entry: ContentModel.Entry? = null
                        try {
                            // Round-trips each release through encoded JSON to convert it to an
                            // Entry.
                            val encoded = jsonPretty.b(Dd.i_2.serializer(), element)
                            entry = jsonPretty.e(ContentModel.Entry.serializer(), encoded)
                        } catch (e: Exception) {
                        }
                        if (entry != null) {
                            decryptedJson.add(entry)
                        }
                    }
                    // Throws IllegalArgumentException when there were no releases or every one
                    // failed to decode.
                    require(decryptedJson.isNotEmpty())
                    ContentModel(rawDecryptedContent.source, decryptedJson)
                } else {
                    ModelLoader.fetchModel(ContentModel::class.java, json, serializer, DecodeOptions(0))
                }
            } else {
                throw ClassCastException(serializer::class.java.simpleName + " can not be casted to " + JsonSerializer::class.java + '!')
            }
        }
    }
}
