/*
 * Loads a content config, keeps the asset patches that fit the app version code, orders them by
 * priority and emits load results through a flow. Each kept patch maps to a directory under the
 * release base, built from its link id, and existing entries outside that set are deleted first.
 * Each patch then counts as done if its ".complete" file exists, or is fetched, tracked with a
 * progress share and then given that file. A failure to get the config or the version code emits
 * one Failure and stops.
 */
package app.evlezo

import app.io.asEffect
import app.io.mapSuspend
import app.file.repository.FileRepository
import app.font.FontFetcherFactory
import app.link.nav.ImageRequestType
import app.link.nav.copyLink
import app.loading.LinkLoader
import logging.Logger
import app.model.ContentConfig
import app.model.Result
import app.flow3.flowOfRichResult
import app.util.either.getOrThrow
import arrow.core.Either
import domain.repository.ReleaseSources
import domain.usecase.VersionCodeProvider
import domain.usecase.media.ContentConfigSelector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.io.ByteArrayInputStream
import java.util.Comparator
import link.ResolvedLink

class GarneLinManagerImpl(
    private val appVersionCode: VersionCodeProvider,
    private val linkFsRepository: ReleaseSources,
    private val fileManager: FileRepository,
    private val zipManager: FontFetcherFactory,
    private val contentConfigUseCase: ContentConfigSelector
) : LinkLoader {

    private class PatchOrderComparator : Comparator<ContentConfig.AssetsPatch> {
        override fun compare(o1: ContentConfig.AssetsPatch, o2: ContentConfig.AssetsPatch): Int {
            // Orders by ascending priority; sortedWith is stable, so patches with equal priority
            // keep the config's order.
            return compareValues(o1.priority, o2.priority)
        }
    }

    override fun load(): Flow<Result<LinkLoader.LoadResult>> = flow {
        val configEither = asEffect(contentConfigUseCase(ContentConfig.Outcome.Failure))()
        val config = when (configEither) {
            is Either.Right -> configEither.value
            is Either.Left -> {
                // A config failure emits a single Failure and ends the flow before any file work.
                emit(Result.Failure(configEither.value))
                return@flow
            }
        }

        val versionCodeEither = asEffect(appVersionCode())()
        val appCode = when (versionCodeEither) {
            is Either.Right -> versionCodeEither.value.toLong()
            is Either.Left -> {
                // Same early exit for the version code, so no files are touched.
                emit(Result.Failure(versionCodeEither.value))
                return@flow
            }
        }

        val baseDir = linkFsRepository.getQuaternaryRelease()

        val filteredPatches = mutableListOf<ContentConfig.AssetsPatch>()
        config.assetsPatches.forEach {
            // A zero version code skips the range test; otherwise the range is half-open, so with
            // min 10 and max 20, code 15 passes and code 20 fails.
            val pass = !it.ignored &&
                    (appCode == 0L || it.minAppVersionCode <= appCode && appCode < it.maxAppVersionCodeExclusive) &&
                    !it.isDraft
            Logger.tag("GarneLinManagerImpl")
            Logger.d("Asset patch '${it.link.title}' pass test '$pass'.")
            if (pass) {
                filteredPatches.add(it)
            }
        }

        val sortedPatches = filteredPatches.sortedWith(PatchOrderComparator())

        // Keys are the patch directories (link id plus a slash); if two patches share an id,
        // associate keeps the later one, which has the higher or equal priority.
        val patchList = sortedPatches.associate {
            val link = it.link.withType(ImageRequestType.CONTENT_VIDEO, null)
            // getOrThrow throws if the directory URL can't be parsed, which ends the flow with
            // that exception.
            baseDir.parseUrl(link.id + "/").getOrThrow().copyLink() to link
        }

        // Pass every existing entry that belongs to no current patch to the file manager.
        fileManager.getMetadata(baseDir).mapSuspend { metaInfo ->
            val currentPatchUuids = patchList.keys.map { it.url }.toSet()
            @Suppress("UNCHECKED_CAST")
            (metaInfo as List<ResolvedLink>).filterNot { currentPatchUuids.contains(it.url) }.forEach { fileManager.delete(it)() }
        }.invoke()

        flowOfRichResult {
            val loadedResults = patchList.entries.mapIndexed { index, entry ->
                val patchDir = entry.key
                val link = entry.value

                // The marker is written only after the fetch returns, so a patch whose fetch was
                // interrupted has no marker and is fetched again on the next load.
                val statusFile = patchDir.parseUrl(".complete").getOrThrow().copyLink()
                // A patch whose ".complete" check passes is returned as is.
                if (fileManager.exists(statusFile)()) {
                    patchDir
                } else {
                    // For example, the second of four patches reports 0.5 when it ends. Size is
                    // never zero inside this loop.
                    val progress = (index + 1f) / patchList.size
                    val fetcher = zipManager.createFontFetcher(link, patchDir, false)
                    val result = track(fetcher, progress - lastValue)

                    // Hand the ".complete" file a source containing "1".
                    fileManager.watchFile(
                        statusFile,
                        fileSourceLambda = {
                            ByteArrayInputStream("1".toByteArray())
                        }
                    ).invoke()

                    result
                }
            }

            // Results follow the sorted patch order, since associate keeps insertion order, and
            // carry the config's upstream value.
            LinkLoader.LoadResult(loadedResults, config.upstream)
        }.collect { emit(it) }
    }

    /**
     * Fixed at 100, whatever the config holds.
     */
    override val version: Int
        get() = 100
}
