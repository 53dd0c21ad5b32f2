/*
 * Builds the product, price, offer and trial flows as IO chains. Each chain resolves the link,
 * fetches its text through the content loader, decodes it non-strictly, hands it to a loader and
 * runs on Dispatchers.IO. The config loaders receive this repository itself as an argument.
 * trialFlow skips the fetch and reads stored text from the key-value store instead. loadRawConfig
 * requires the serializer to be a JsonSerializer.
 */
package app.content

import app.io.IO
import app.io.createDispatchedScope
import app.io.flatMap
import app.io.map
import app.io.mapSuspend
import app.model.BackendConfig
import app.model.ContentConfig
import app.model.MirrorConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import serialization.DecodeOptions
import pelvorix.asset.serialization.BackendConfigEntity
import pelvorix.asset.serialization.ContentConfigDynamicEntity
import pelvorix.asset.serialization.ContentConfigEntity
import pelvorix.asset.serialization.MirrorConfigEntity
import serialization.JsonSerializer
import serialization.Serializer
import app.keyvalue.KeyValueStore
import app.file.repository.ContentLoader
import domain.repository.ProductFlows
import app.core.value.ClientOs
import app.template.TemplateEngine
import kotlinx.serialization.json.JsonElement
import link.Link
import link.LinkResolver
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Implements ProductFlows by loading backend, mirror and content configs through the link resolver
 * and content loader, or content configs from the key-value store.
 */
class ContentRepository(
    val store: KeyValueStore,
    val platform: ClientOs,
    val templateEngine: TemplateEngine,
    val plainTextRepository: ContentLoader,
    val linkResolver: LinkResolver,
    val serializer: Serializer
) : ProductFlows {

    /**
     * Pairs config text with its parsed entity. offerFlow's revalidate branch casts the result of
     * effect_tap to this type, and only the config part reaches the mapping step.
     */
    data class RawContentConfig(val json: String, val config: ContentConfigEntity)

    /**
     * BackendConfigLoader receives the original link, not the resolved one, together with the
     * decoded entity and this repository.
     */
    override fun productFlow(backendConfigLink: Link): IO<BackendConfig> =
        linkResolver.resolve(backendConfigLink)
            .flatMap { plainTextRepository.get(it, 3) }
            .map { ModelLoader.fetchModel(BackendConfigEntity::class.java, it, serializer, DecodeOptions(isStrict = false)) }
            .map { BackendConfigLoader(it, this, backendConfigLink).load() }
            .createDispatchedScope(Dispatchers.IO)

    /**
     * Same chain as productFlow, except that the last step is the suspending mirror_config, which
     * gets the decoded entity and the original link.
     */
    override fun priceFlow(mirrorConfigLink: Link): IO<MirrorConfig> =
        linkResolver.resolve(mirrorConfigLink)
            .flatMap { plainTextRepository.get(it, 3) }
            .map { ModelLoader.fetchModel(MirrorConfigEntity::class.java, it, serializer, DecodeOptions(isStrict = false)) }
            .mapSuspend { mirror_config(it, mirrorConfigLink) }
            .createDispatchedScope(Dispatchers.IO)

    /**
     * With enableRevalidate, the fetched feed text is stored under the link's url (effect_tap) before
     * mapping, where trialFlow reads it back. Without it, the single fetch result is
     * mapped directly.
     */
    override fun offerFlow(
        appFeedLink: Link,
        enableRevalidate: Boolean,
    ): IO<ContentConfig> =
        linkResolver.resolve(appFeedLink)
            .flatMap { plainTextRepository.get(it, 3) }
            .map { ContentConfigUpstreamLoader(it, this).load() }
            .let {
                // Both branches yield an IO, so the following map applies either way. With
                // revalidation on, if effect_tap returns anything other than a RawContentConfig,
                // the cast fails when the block runs.
                if (enableRevalidate) {
                    suspend { effect_tap(it, EmptyCoroutineContext, this, appFeedLink) as RawContentConfig }
                } else it
            }
            .map { it.config.toContentConfig(appFeedLink, platform, true) }
            .createDispatchedScope(Dispatchers.IO)

    /**
     * The store key is the link's debug string with an empty default, and first() takes only the
     * first value the flow emits. The last toContentConfig flag is false here and true in
     * offerFlow.
     */
    override fun trialFlow(appFeedLink: Link): IO<ContentConfig> =
        appFeedLink.toDebugString()
            .let { store.getString(it, "") }
            .let { entry -> suspend { entry.first() } }
            .map { ContentConfigFeedLocalLoader(it, this).load() }
            .map { it.config.toContentConfig(appFeedLink, platform, false) }
            .createDispatchedScope(Dispatchers.IO)

    /**
     * Throws ClassCastException unless the serializer is a JsonSerializer. With a lenient Json the
     * text is decoded loosely and entries are salvaged one by one. With a non-lenient one the
     * whole text is decoded directly as ContentConfigEntity, without that per-entry step.
     */
    fun loadRawConfig(content: String): ContentConfigEntity {
        return if (serializer is JsonSerializer) {
            val json = serializer.json

            if (json.configuration.isLenient)
                ModelLoader.fetchModel(ContentConfigDynamicEntity::class.java, content, serializer, DecodeOptions(isStrict = false)).run {
                    // Entries that fail to convert are skipped instead of failing the whole config
                    val regions = regions.mapNotNull {
                        try {
                            // Each region is encoded back from its JsonElement and decoded again
                            // as a Region; with three regions, one of which fails to decode, the
                            // result holds two.
                            json.encodeToString(JsonElement.serializer(), it)
                                .let { s -> json.decodeFromString(ContentConfigEntity.Region.serializer(), s) }
                        } catch (_: Exception) {
                            null
                        }
                    }
                    if (regions.isEmpty()) Unit

                    // Asset patches go through the same round trip, decoded as GarneLin, and
                    // failures are dropped the same way.
                    val assetPathes = assetPatches.mapNotNull {
                        try {
                            json.encodeToString(JsonElement.serializer(), it)
                                .let { s -> json.decodeFromString(ContentConfigEntity.GarneLin.serializer(), s) }
                        } catch (_: Exception) {
                            null
                        }
                    }

                    // Metadata and the per-platform configurations are copied unchanged; only the
                    // two lists are filtered.
                    ContentConfigEntity(
                        metadata = metadata,
                        configuration = configuration,
                        configuration_Android = configuration_Android,
                        configuration_iOS = configuration_iOS,
                        configuration_macOS = configuration_macOS,
                        configuration_tvOS = configuration_tvOS,
                        assetPatches = assetPathes,
                        regions = regions,
                    )
                } else
                ModelLoader.fetchModel(ContentConfigEntity::class.java, content, serializer, DecodeOptions(isStrict = false))
        } else throw ClassCastException("${serializer::class.java.simpleName} can not be casted to ${JsonSerializer::class.java}!")
    }
}
