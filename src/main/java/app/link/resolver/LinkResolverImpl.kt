/*
 * Turns links into concrete resolved files by building an ordered list of root locations from the
 * current locales and existing files, then handing that list to CustomLinkFlow. It offers a
 * reactive form, resolveFlow, and a one-shot suspend form, resolve. Persistent links use the
 * "essential" location type and re-resolve only when locales change, while other links also
 * re-resolve when the set of existing files changes. Links that are not valid fall back to an
 * offline mapping for http/https URLs, and that mapping is itself loaded by resolving an embedded
 * link during construction.
 */
package app.link.resolver

import android.net.Uri
import android.util.Log
import android.util.LruCache
import app.file.repository.FileRepository
import app.flow.LiveValue
import app.flow3.toLiveValue
import app.font.FontFamilyFactory
import app.io.asEffect
import app.io.ioEffect
import app.io.successIO
import app.link.nav.copyLink
import app.model.OfflineMapping
import app.model.RootMount
import app.util.either.getOrThrow
import arrow.core.Either
import data.resources.entity.PlayerSceneEntity
import domain.repository.FlowProvider
import domain.repository.ReleaseRepository
import domain.repository.RepositoryProvider
import domain.repository.TrackingFlowFactory
import kotlin.reflect.KClass
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import link.Link
import link.LinkResolver
import link.LinkSource
import link.ResolvedLink

@OptIn(ExperimentalCoroutinesApi::class, DelicateCoroutinesApi::class)
class LinkResolverImpl(
    private val fileManager: FileRepository,
    private val localeRepository: RepositoryProvider,
    internal val linkFactory: LinkSource,
    private val linkRepository: FlowProvider,
    private val linkHolderRepository: ReleaseRepository,
    private val offlineMappingRepository: TrackingFlowFactory,
    private val fontFamilyFactory: FontFamilyFactory
) : LinkResolver {

    private val cache = LruCache<String, Any>(100)
    private val offlineMapping: SharedFlow<OfflineMapping>
    private val assetRoot: ResolvedLink
    /**
     * Pairs the existing-file set with the locale list, so one upstream change re-runs resolution
     * once, and an identical pair does not re-run it.
     */
    private val envFlow: LiveValue<Pair<Set<ResolvedLink>, List<String>>>
    /**
     * Per-key lookup rules. For example, "contentplayer" maps depth-1 paths to player.json typed
     * as PlayerSceneEntity, and every other depth to untyped player.json.
     */
    internal val rules: Map<String, List<Rule>>

    init {
        // The offline mapping is itself a resolved file; it is shared so remote links can be looked up in it
        val mappingLink = linkRepository.embeddedMappingLink().withPersistent(true)
        // The flow is cold, so assetRoot, which is assigned below, is only read once a subscriber
        // collects. Marking the link persistent routes it through the locale-only branch of
        // resolveFlow.
        val resolvedMapping = resolveFlow(mappingLink)
        offlineMapping = resolvedMapping
            .map { result ->
                // A failed resolution or a failed load gives an empty mapping.
                val loaded = result.fold({ null }, { asEffect(offlineMappingRepository.create(mappingLink, it))().getOrNull() })
                @Suppress("UNCHECKED_CAST")
                OfflineMapping(loaded as? Map<String, Link> ?: emptyMap())
            }
            .onStart { emit(OfflineMapping(emptyMap())) }
            .shareIn(GlobalScope, SharingStarted.WhileSubscribed(5000L), 1)
        // getOrThrow makes construction itself fail if this root URL cannot be parsed.
        assetRoot = linkFactory.source.parseUrl("asset://localhost/").getOrThrow().copyLink()
        envFlow = combine(linkHolderRepository.all, localeRepository.localeStateFlow) { existingFiles, locales ->
            existingFiles to locales
        }.distinctUntilChanged().toLiveValue(false)
        rules = mapOf(
            "contentplayer" to listOf(Rule(RuleDepth(1), "player.json", PlayerSceneEntity::class), Rule(RuleDepth(-1), "player.json", null)),
            "menu" to listOf(Rule(RuleDepth(-1), "scene.json", null)),
            "talmeno" to listOf(Rule(RuleDepth(1), "screen.json", null), Rule(RuleDepth(-1), "page.json", null))
        )
    }

    fun resolveRemoteLinkFlow(link: Link): Flow<Either<Throwable, ResolvedLink>> {
        val scheme = Uri.parse(link.url).scheme
        // Only web URLs are looked up in the offline mapping; any other scheme yields a single
        // Left.
        if (scheme != "http" && scheme != "https") {
            return flowOf(Either.Left(IllegalStateException("Could not resolve $link")))
        }
        // flatMapLatest cancels the lookup for an older mapping when a newer one arrives. Because
        // onStart emits an empty mapping, a collector can first see a Left before the loaded
        // mapping replaces it.
        return offlineMapping.flatMapLatest { mapping ->
            val mappedLink = mapping.mapping[link.url]
            if (mappedLink != null) {
                resolveFlow(mappedLink)
            } else {
                flowOf(Either.Left(IllegalStateException("Could not resolve $link")))
            }
        }
    }

    override fun resolveFlow(link: Link): Flow<Either<Throwable, ResolvedLink>> {
        if (link.isValid()) {
            val resolved = if (link.isPersistent()) {
                localeRepository.localeStateFlow.flatMapLatest { locales ->
                    buildResolveFlow("essential", link, locales, emptySet())
                }
            } else {
                envFlow.flatMapLatest { (existingFiles, locales) ->
                    buildResolveFlow(null, link, locales, existingFiles)
                }
            }
            // catch turns an upstream exception into one Left emission, after which the flow
            // completes. distinctUntilChanged suppresses repeated equal results.
            return resolved.map<ResolvedLink, Either<Throwable, ResolvedLink>> { Either.Right(it) }
                .catch { emit(Either.Left(it)) }
                .distinctUntilChanged()
        }
        return resolveRemoteLinkFlow(link)
    }

    /**
     * Returns a deferred action. The existing files and locales are read only when that action
     * runs, not when resolve is called.
     */
    override fun resolve(link: Link): suspend () -> ResolvedLink {
        return if (link.isValid()) {
            val existingFilesIo = if (link.isPersistent()) successIO(emptySet<ResolvedLink>()) else linkHolderRepository.get()
            val localesIo = localeRepository.localeStateFlowES
            ioEffect {
                val existingFiles = existingFilesIo()
                @Suppress("UNCHECKED_CAST")
                val locales = localesIo() as List<String>
                // Unlike resolveFlow, failures here are not wrapped in Either. An exception from
                // the flow propagates to whoever runs the action.
                buildResolveFlow(if (link.isPersistent()) "essential" else null, link, locales, existingFiles).first()
            }
        } else {
            // Takes only the first mapping result. getOrThrow rethrows a Left as an exception.
            ioEffect { resolveRemoteLinkFlow(link).first().getOrThrow() }
        }
    }

    private fun buildResolveFlow(type: String?, link: Link, locales: List<String>, existingFiles: Set<ResolvedLink>): Flow<ResolvedLink> {
        // type is "essential" for persistent links and null otherwise. Persistent links pass an
        // empty existing-file set.
        val locations = fontFamilyFactory.createFontFamily(type, locales, assetRoot, existingFiles)
        // The first location that contains the file wins; a navigation link is first rebased to its route's file.
        return CustomLinkFlow(this, locations, link)
            .onStart { Log.d("LinkResolver", "Resolving $link") }
    }

    /**
     * When the location carries a known child set, existence is a URL match against it without
     * touching the file system. Otherwise fileManager is asked, and a failed check counts as
     * absent, giving null.
     */
    internal suspend fun linkInRootMountOrNull(link: Link, location: RootMount): ResolvedLink? {
        val file = resolveFile(link, location.link).getOrThrow()
        val existingFiles = location.childrenSet
        if (existingFiles != null) {
            return if (existingFiles.any { it.url == file.url }) file else null
        }
        return when (val exists = asEffect(fileManager.exists(file))()) {
            is Either.Right -> if (exists.value) file else null
            is Either.Left -> null
        }
    }

    /**
     * Rechecks every location with the same rules as linkInRootMountOrNull and writes one trace
     * line per location. A file that appeared since the failed lookup is reported as "exists now".
     */
    internal suspend fun generateErrorMessage(locations: List<RootMount>, link: Link, derivedLink: Link): String {
        val trace = locations.map { location ->
            val file = resolveFile(derivedLink, location.link).getOrThrow()
            val existingFiles = location.childrenSet
            if (existingFiles != null) {
                if (existingFiles.any { it.url == file.url }) {
                    "Link $file exists now!"
                } else {
                    "Link $file does not exist in the map of existing files: $existingFiles!"
                }
            } else {
                val exists = when (val result = asEffect(fileManager.exists(file))()) {
                    is Either.Right -> result.value
                    is Either.Left -> false
                }
                if (exists) "Link $file exists now!" else "Link $file does not exist!"
            }
        }
        // joinToString's default ", " separator lists the searched roots inside the brackets.
        val searched = locations.joinToString { it.link.toString() }
        return "Could not resolve $derivedLink (derived from $link), no existing file found in [$searched]. Trace: " +
            trace.joinToString("\n")
    }

    /**
     * The file of [link] under [root]: the link's path taken relative to the root.
     */
    private fun resolveFile(link: Link, root: ResolvedLink): Either<Throwable, ResolvedLink> =
        root.parseUrl(link.path.removePrefix("/")).map { it.copyLink() }

    /**
     * A lookup rule: links accepted by [handles] map to the content file [file],
     * optionally typed as [clazz].
     */
    data class Rule(
        val handles: (Link) -> Boolean,
        val file: String,
        val clazz: KClass<*>?,
    )

    /**
     * Matcher that checks path depth; a negative depth matches every depth except its absolute value.
     */
    data class RuleDepth(val depth: Int) : (Link) -> Boolean {
        /**
         * For example, with depth 1, "/a" (count 1) matches. With depth -1, "/a/b" (count 2)
         * matches while "/a" does not.
         */
        override fun invoke(link: Link): Boolean {
            val path = link.path
            // Empty segments are dropped, e.g. "/a//b/" counts 2.
            val count = path.split("/").filter { it.isNotEmpty() }.size
            return if (depth < 0) count != -depth else count == depth
        }
    }
}
