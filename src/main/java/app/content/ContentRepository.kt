package app.content

import com.google.android.gms.internal.cast.P_2
import core.flow.bind
import core.flow.mapSuspend
import core.flow.runOn
import core.value.asOperation
import pelvorix.asset.serialization.BackendConfigEntity
import pelvorix.asset.serialization.ContentConfigDynamicEntity
import pelvorix.asset.serialization.ContentConfigEntity
import pelvorix.asset.serialization.MirrorConfigEntity
import serialization.JsonSerializer
import serialization.Serializer
import data.serialization.disableStrictJsonParsing
import app.keyvalue.KeyValueStore
import app.file.repository.ContentLoader
import domain.repository.StoreFlows
import app.core.value.ClientOs
import app.template.TemplateEngine
import fd.U_2
import kotlinx.serialization.json.JsonElement
import link.Link
import link.LinkResolver
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Implements StoreFlows by loading backend, mirror and content configs through the link resolver
 * and content loader, or content configs from the key-value store.
 */
class ContentRepository(
    val store: KeyValueStore,
    val platform: ClientOs,
    val templateEngine: TemplateEngine,
    val plainTextRepository: ContentLoader,
    val linkResolver: LinkResolver,
    val serializer: Serializer
) : StoreFlows {

    data class RawContentConfig(val json: String, val config: ContentConfigEntity)

    override fun loadBackendConfig(backendConfigLink: Link) =
        linkResolver.resolveTyped(backendConfigLink)
            .bind { plainTextRepository.get(it, 3) }
            .let { P_2.m(it, serializer, BackendConfigEntity::class, disableStrictJsonParsing()) }
            .mapSuspend(ContentRepositoryCollector(this, backendConfigLink, null))
            .runOn(U_2.a)

    override fun loadMirrorConfig(mirrorConfigLink: Link) =
        linkResolver.resolveTyped(mirrorConfigLink)
            .bind { plainTextRepository.get(it, 3) }
            .let { P_2.m(it, serializer, MirrorConfigEntity::class, disableStrictJsonParsing()) }
            .mapSuspend(MirrorConfigCollector(null, mirrorConfigLink))
            .runOn(U_2.a)

    /**
     * With enableRevalidate, the fetched feed is wrapped in RevalidatingOperation before mapping.
     * Without it, the single fetch result is mapped directly.
     */
    override fun loadContentConfig(
        appFeedLink: Link,
        enableRevalidate: Boolean,
    ) =
        linkResolver.resolveTyped(appFeedLink)
            .bind { plainTextRepository.get(it, 3) }
            .mapSuspend(AppFeedCollector(this, null))
            .let {
                if (enableRevalidate) {
                    RevalidatingOperation(it, EmptyCoroutineContext, null, this, appFeedLink)
                } else it
            }
            .mapSuspend(ContentConfigMapper(appFeedLink, this, true, null))
            .bind(SelectConfig(0))
            .runOn(U_2.a)

    /**
     * Reads the feed stored under the link's URL string instead of fetching it. It is then mapped
     * like a fetched feed, but with false as the mapper flag.
     */
    override fun loadCachedContentConfig(appFeedLink: Link) =
        appFeedLink.parseUrlString()
            .let { store.getString(it, "") }
            .asOperation()
            .mapSuspend(CachedFeedCollector(this, null))
            .mapSuspend(ContentConfigMapper(appFeedLink, this, false, null))
            .bind(SelectConfig(0))
            .runOn(U_2.a)

    fun loadRawConfig(content: String): ContentConfigEntity {
        // Only a JsonSerializer is accepted, since its Json instance is needed below; any other
        // serializer throws ClassCastException.
        return if (serializer is JsonSerializer) {
            val json = serializer.json

            // With this flag set, the config is first read into the dynamic entity. Regions and
            // asset patches then stay raw JSON until each one is checked on its own.
            if (json.configuration.c)
                modelLoader(ContentConfigDynamicEntity::class.java, content, serializer, disableStrictJsonParsing()).run {
                    // Entries that fail to convert are skipped instead of failing the whole config
                    val regions = regions.mapNotNull {
                        try {
                            // Each raw element is written back to text and decoded with the typed
                            // serializer, so a malformed element drops only itself.
                            json.encodeToString(JsonElement.serializer(), it)
                                .let { s -> json.decodeFromString(ContentConfigEntity.Region.serializer(), s) }
                        } catch (_: Exception) {
                            null
                        }
                    }
                    if (regions.isEmpty()) Unit

                    val assetPathes = assetPatches.mapNotNull {
                        try {
                            json.encodeToString(JsonElement.serializer(), it)
                                .let { s -> json.decodeFromString(ContentConfigEntity.GarneLin.serializer(), s) }
                        } catch (_: Exception) {
                            null
                        }
                    }

                    // Every field other than the two filtered lists is passed through as read.
                    ContentConfigEntity(
                        metadata = metadata,
                        configuration = configuration,
                        configurationAndroid = configurationAndroid,
                        configurationIos = configurationIos,
                        configurationMacos = configurationMacos,
                        configurationTvos = configurationTvos,
                        assetPatches = assetPathes,
                        regions = regions,
                    )
                } else
                modelLoader(ContentConfigEntity::class.java, content, serializer, disableStrictJsonParsing())
        } else throw ClassCastException("${serializer::class.java.simpleName} can not be casted to ${JsonSerializer::class.java}!")
    }
}
