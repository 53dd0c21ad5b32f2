/*
 * Builds the list of root mounts for a root link plus its patch links, caching each list by key.
 * It also supplies the loaders that feed configuration: the localization file, an overlay config
 * that falls back to one built from that file, the locale target, and per-test A/B variant picks.
 * createFontFamily is the entry point: it builds a ConfigLoadCoroutine, stores the drawn variant
 * ids under the key, then emits the mounts. getRootFlow is the shared loading path used by the
 * overlay fallback and the locale target. Variant picks are deterministic, with fnv1aHash and the
 * user id seeding one roll per test.
 */
package app.link.resolver

import android.util.LruCache
import app.core.value.Valued
import app.deviceid.DeviceIdProvider
import app.io.flatMap
import app.io.ioEffect
import app.io.map
import app.io.createDispatchedScope
import app.file.repository.ContentLoader
import app.file.repository.FileRepository
import app.font.FontFamilyFactory
import app.http.body.ContentSpanEntry
import app.io.throwIfFatal
import app.io.toResultEffect
import app.io.IO
import app.link.nav.withRelativeLink
import app.mapper.toCondition
import app.model.RootMount
import app.model.Result2
import app.variable.VariableScope
import domain.repository.FlowProvider
import domain.repository.KeyValueStore
import domain.usecase.media.mapToFlowOfEvaluatedConditionsAndFoldByAnd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import predicate.Rewriter
import serialization.DecodeOptions
import serialization.Serializer
import serialization.decode
import pelvorix.asset.serialization.AbTestingConfigEntity
import pelvorix.asset.serialization.LocalizationEntity
import pelvorix.asset.serialization.OverlaysConfigEntity
import pelvorix.asset.serialization.SectorLabelSpec
import pelvorix.domain.link.PureResolvedLink
import kotlin.random.Random
import kotlin.reflect.typeOf

/**
 * variableScope is used twice: it is handed to ConfigLoadCoroutine, and A/B test conditions are
 * evaluated against it.
 */
class RootFinderImpl(
    internal val serializer: Serializer,
    private val fileManager: FileRepository,
    internal val linkRepository: FlowProvider,
    internal val deviceIdUseCase: DeviceIdProvider,
    private val variableScope: VariableScope,
    internal val variableScopeFactory: Rewriter,
    private val abTestingRepository: KeyValueStore,
    internal val plainTextRepository: ContentLoader,
) : FontFamilyFactory {

    /**
     * Holds at most 15 mount lists keyed by the caller's key, evicting the least recently used
     * entry when a 16th is added.
     */
    private val overlayCache = LruCache<String, List<RootMount>>(15)

    /**
     * The roots to search, each mounted with the user's first locale and no snapshot of its files
     * (a link is looked up on the file system).
     */
    override fun createFontFamily(
        key: String?,
        locales: List<String>,
        rootLink: PureResolvedLink,
        patchLinks: Set<PureResolvedLink>,
    ): Flow<List<RootMount>> = flow {
        // A null key never reads the cache. A hit emits the stored list and ends the flow, so it
        // skips config loading and the A/B store write.
        val cached = key?.let { overlayCache.get(it) }
        if (cached != null) {
            emit(cached)
            return@flow
        }
        // The tag's configs load first: the A/B groups drawn for this device are stored under the tag (StartUpIo waits
        // for the untagged ones; a missing locale target, overlay or A/B file falls back, the user's first locale).
        val fallbackLocale = locales.firstOrNull().orEmpty()
        val config = ConfigLoadCoroutine(rootLink, locales, variableScope, LocalizationTarget(fallbackLocale, fallbackLocale))
        // The map goes from test id to picked variant id, and associate keeps the last entry for a
        // duplicate test id. This write happens before any mount is emitted, including when key is
        // null.
        abTestingRepository.put(key, config.abTestResolutions.associate { it.testId to it.variantId })
        // The root link always comes first, followed by the patch links in set iteration order.
        // An unpacked archive's mounts (tag "archive": the Unity download's localisation step, whose ArchiveCopyCoroutine
        // moves each mount's listed files and requires the list) carry the files the caller hands, here none.
        val rootList = (listOf(rootLink) + patchLinks).map { RootMount(it, locales.firstOrNull().orEmpty(), emptySet<PureResolvedLink>().takeIf { key == "archive" }) }
        // Only keyed results are stored, so a null key rebuilds the list on every collection.
        if (key != null) {
            overlayCache.put(key, rootList)
        }
        emit(rootList)
    }

    /**
     * Resolves the localization link against rootLink, loads the text through the content loader,
     * and decodes it as LocalizationEntity on Dispatchers.IO. The steps run when the returned IO
     * is invoked, as the overlay fallback does.
     */
    fun getRootFlow(rootLink: PureResolvedLink): IO<LocalizationEntity> =
        linkRepository.localizationLink().withRelativeLink(rootLink)
            .toResultEffect()
            .flatMap { relativeLink -> plainTextRepository.get(relativeLink, 3) }
            .decode<LocalizationEntity>(serializer, typeOf<LocalizationEntity>(), DecodeOptions(0))
            .createDispatchedScope(Dispatchers.IO)

    /**
     * Bundles the locale target, overlay config, A/B picks and variable scope.
     * createResolvedOverlayFlow reads only localeTarget.locale from it.
     */
    data class ConfigHolder(
        val localeTarget: LocalizationTarget,
        val overlayConfig: OverlaysConfigEntity,
        val abTestResolutions: List<AbTestResolution>,
        val variableScope: VariableScope
    )

    /**
     * enabledFlow is built from the test's conditions, each mapped with toCondition and folded by
     * AND against the class's variable scope.
     */
    data class AbTestResolution(
        val testId: String,
        val variantId: String,
        val enabledFlow: Result2<Boolean>
    )

    /**
     * Returns a new loader instead of running anything. Each call of the lambda tries the primary
     * loader, and reads rootLink's localization file only if that throws.
     */
    internal fun getOverlaysConfigIo(
        overlaysConfigIo: suspend () -> OverlaysConfigEntity,
        rootLink: PureResolvedLink,
    ): suspend () -> OverlaysConfigEntity = {
        try {
            overlaysConfigIo()
        } catch (t: Throwable) {
            // The throwable goes to throwIfFatal before any fallback work starts. Errors from the
            // fallback path itself propagate out of invoke.
            t.throwIfFatal()
            // Fall back to overlays built from the language entries of the localization file.
            getRootFlow(rootLink)
                .map { writeLanguageEntitiesToLocalizationConfig(it) }
                .invoke()
        }
    }

    private fun writeLanguageEntitiesToLocalizationConfig(localizationEntity: LocalizationEntity): OverlaysConfigEntity {
        return OverlaysConfigEntity(
            overlays = localizationEntity.languageOverlays.map {
                // Example: an entry with key "fr" and value "overlays/fr.json" becomes an overlay
                // with that url, applied when the context value uiLanguage equals "fr". There is
                // one overlay per entry, in iteration order.
                OverlaysConfigEntity.ConditionalOverlay(
                    url = it.value,
                    conditions = listOf(
                        SectorLabelSpec(
                            fromContext = "uiLanguage",
                            value = it.key,
                            type = SectorLabelSpec.Operator.EQUALS
                        )
                    )
                )
            }
        )
    }

    data class LocalizationTarget(
        val defaultLocale: String,
        val locale: String
    )

    internal fun getLocalizationTargetIo(
        rootLink: PureResolvedLink,
        userLocales: List<String>
    ) = getRootFlow(rootLink).map { applicableLocales ->
        val defaultId = applicableLocales.defaultLanguage
        /**
         * When findLocale returns null, both fields hold the default language. For example,
         * default "en" with no match for ["de"] gives ("en", "en").
         */
        LocalizationTarget(
            defaultLocale = defaultId,
            locale = ContentSpanEntry.findLocale(
                applicableLocales.languages,
                userLocales
            )
                ?: defaultId
        )
    }

    /**
     * value is exposed through Valued. link records the root link the value was resolved for.
     */
    data class RelativeLinkWithLocale(
        override val value: String?,
        val locale: String,
        val link: PureResolvedLink?
    ) : Valued<String?>

    internal fun createResolvedOverlayFlow(
        source: Flow<Boolean>,
        value: String,
        config: ConfigHolder,
        rootLink: PureResolvedLink
    ): Flow<RelativeLinkWithLocale?> = source.map {
        /**
         * Maps each emission one to one, so downstream sees null whenever the source turns false.
         */
        if (!it) null else RelativeLinkWithLocale(
            value = value,
            locale = config.localeTarget.locale,
            link = rootLink
        )
    }

    internal fun abTestingVariantsIo(
        it: AbTestingConfigEntity,
        userId: Long
    ) = ioEffect {
        it.tests.mapNotNull { test ->
            val totalWeight = test.variants.sumOf { variant -> variant.weight.toDouble() }
            // Tests with no variants or a non-positive total weight are dropped, which also keeps
            // the division below off zero.
            if (test.variants.isEmpty() || totalWeight <= 0.0) {
                null
            } else {
                val seedBase = test.seed ?: test.id
                // The seed base is the test's seed, or its id when seed is null. The same user and
                // seed base always produce the same roll.
                val seed = fnv1aHash(seedBase) xor userId
                // One deterministic roll per test and user, matched against the cumulative weights.
                val roll = Random(seed).nextDouble()
                var acc = 0.0
                // Each variant owns the half-open share [from, acc). Example: weights 1 and 3 give
                // [0, 0.25) and [0.25, 1.0), and a roll of 0.6 picks the second. A roll no share
                // contains drops the test.
                val variantId = test.variants.firstOrNull { variant ->
                    val from = acc
                    acc += (variant.weight / totalWeight)
                    roll >= from && roll < acc
                }?.id ?: return@mapNotNull null
                AbTestResolution(
                    testId = test.id,
                    variantId = variantId,
                    enabledFlow = test.conditions
                        .map { condition -> condition.toCondition() }
                        .mapToFlowOfEvaluatedConditionsAndFoldByAnd(variableScope) { false },
                )
            }
        }
    }

    companion object {
        // 32-bit FNV hash over the UTF-16 code units: multiply, then xor.
        @JvmStatic
        fun fnv1aHash(data: String): Long {
            // hash stays below 2^32, so the product stays below 2^56 and never overflows a Long.
            // Xoring a 16-bit code unit keeps it in 0..2^32-1.
            var hash = 2166136261L
            for (char in data) {
                hash = (hash * 16777619L).mod(4294967296L) xor char.code.toLong()
            }
            return hash
        }
    }

}
