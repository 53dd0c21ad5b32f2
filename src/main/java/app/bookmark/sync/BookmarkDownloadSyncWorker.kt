/*
 * Keeps downloads of bookmarked releases in line with the links each release offers. The init
 * block merges release links with release states, narrows the result to bookmarked releases, and
 * combines it with throttled snapshots of current downloads to derive Add and Remove actions
 * whenever either side changes. convert starts a coroutine that first removes settled downloads
 * whose cache keys are not fully cached, then carries out every action through
 * BookmarkDownloadManager. A download belongs to a link when its request's custom cache key equals
 * the key CacheKeyInfo derives from that link.
 */
package app.bookmark.sync

import androidx.media3.exoplayer.offline.Download
import app.cache.evictor.CacheSpanTracker
import app.core.value.Identifiable
import app.flow3.throttle
import app.model.ContentEntry
import bookmark.usecase.BookmarkFlowSelector
import cache.CacheKeyInfo
import callback2.Converter
import domain.usecase.media.DownloadableLinksProvider
import domain.usecase.media.ReleaseStateListFlowUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import link.Link

class BookmarkDownloadSyncWorker(
    private val cacheWatcher: CacheSpanTracker,
    private val bookmarkDownloadWatcher: BookmarkDownloadWatcher,
    private val bookmarkDownloadManager: BookmarkDownloadManager,
    releaseStateListFlowUseCase: ReleaseStateListFlowUseCase,
    releaseDownloadableLinksFlowUseCase: DownloadableLinksProvider,
    bookmarkFlowUseCase: BookmarkFlowSelector,
) : Converter {

    /**
     * Emits actions one by one; a newer combined snapshot cancels whatever actions of the previous
     * snapshot were not yet emitted.
     */
    val actions: Flow<Action>

    init {
        // Map keyed by release, each value pairing a release state with its links; it re-emits
        // only when the merged map differs.
        val releases = combine(
            PairMapFlow(
                upstream = releaseDownloadableLinksFlowUseCase.downloadableLinks,
            ),
            BookmarkListFlow(releaseStateListFlowUseCase.releaseStateListFlow),
            { releases, bookmarks -> ReleaseMergeFunction(releases, bookmarks).merge() }
        ).distinctUntilChanged()

        val bookmarkedReleases = combine(
            releases,
            bookmarkFlowUseCase()
        ) { availableReleases, bookmarks ->
            val bookmarksSet = bookmarks.toSet()
            // Keeps only releases whose key appears among the bookmarks; the set makes each lookup
            // constant time.
            availableReleases.filterKeys { it in bookmarksSet }
        }.distinctUntilChanged()

        // Current downloads grouped under release keys. sample(250) passes on at most the latest
        // state every 250 ms before the app's own throttle is applied.
        val releaseValues =
            ReleaseValuesFlow(
                bookmarkDownloadWatcher.downloadStateFlow
                    .sample(250)
                    .throttle(2000, leading = true)
            )

        // Here oldValues are the bookmarked releases and newValues the downloads grouped by
        // release. Removals of unbookmarked releases come first, then, for each release, its
        // removal before its addition.
        actions = bookmarkedReleases.combine(releaseValues) { oldValues, newValues ->

            // Downloads of releases that are no longer bookmarked
            val updateValues = newValues.filterKeys { i -> !oldValues.containsKey(i) }
                .values.map {
                    Action.Remove(it.map { it.request.id })
                }


            val map: List<Action> = oldValues
                .flatMap { pair ->

                    val downloadingData: List<Download> =
                        newValues[pair.key].orEmpty().toList()

                    // States: 3 = completed, 4 = failed, 5 = removing
                    val releasedDeleteDownloadIds = downloadingData.filter {
                        // && binds tighter than ||. For example, a completed download whose key
                        // matches none of the release's links is removed. A completed download of
                        // an inaccessible release whose link is still present is kept. Downloads
                        // already being removed are never removed again.
                        !pair.value.second.any { link ->
                            // Delete downloading items, if link is removed (a download is its link's by the cache key, as
                            // the player reads it: its id is the address the link resolved to)
                            it.request.customCacheKey == CacheKeyInfo.cacheKey(CacheKeyInfo.of(link))
                        } && it.state != 5 || !pair.value.first.isAccessible && it.state != 5 && it.state != 3
                    }.map { it.request.id }

                    val removeAction = if (releasedDeleteDownloadIds.isNotEmpty()) {
                        Action.Remove(releasedDeleteDownloadIds)
                    } else {
                        null
                    }

                    val addAction = if (pair.value.first.isAccessible) {
                        // Not present, being removed or failed
                        val filteredLinks = pair.value.second
                            .filter { link ->
                                val download = downloadingData.firstOrNull { it.request.customCacheKey == CacheKeyInfo.cacheKey(CacheKeyInfo.of(link)) }
                                // A link is (re)requested when nothing downloads it yet, or its
                                // download is being removed or has failed.
                                download == null || download.state == 5 || download.state == 4
                            }

                        if (filteredLinks.isNotEmpty()) {
                            Action.Add(
                                name = pair.value.first.release.name,
                                links = filteredLinks
                            )
                        } else {
                            null
                        }
                    } else {
                        null
                    }

                    // Yields zero, one or two actions per bookmarked release.
                    listOfNotNull(removeAction, addAction)
                }


            updateValues + map
        }.flatMapLatest { it.asFlow() }
    }

    override fun convert(scope: CoroutineScope): Job {
        return scope.launch(Dispatchers.Default) {
            // Suspends until cacheWatcher.cleared first emits, then reads fullyCachedKeys as they
            // stand at that moment.
            val customKeysOfFullyCachedContent = cacheWatcher
                .cleared
                .map {
                    cacheWatcher.fullyCachedKeys.value
                }
                .first().map {
                    CacheKeyInfo.cacheKey(it)
                }

            // One snapshot of the download state, taken before any action is collected.
            val downloadingData = ReleaseValuesFlow(
                bookmarkDownloadWatcher.downloadStateFlow
                    .sample(250)
                    .throttle(2000, leading = true)
            ).first()

            // Collects finished, failed, removing or stopped downloads whose content is not fully
            // cached, so that the startup Remove clears them.
            val cachedKeys = downloadingData
                .values.flatten()
                .filter {
                    when (it.state) {
                        // queued, restarting, downloading
                        0, 7, 2 -> return@filter false

                        else -> {}
                    }

                    it.request.customCacheKey !in customKeysOfFullyCachedContent
                }
                .map {
                    it.request.id
                }

            // onStart sits upstream of retry. Each restart after an error therefore emits the
            // startup Remove again, and since the predicate always returns true, restarts are
            // effectively unlimited.
            actions
                .onStart {
                    if (cachedKeys.isNotEmpty())
                        emit(Action.Remove(cachedKeys))
                }
                .retry(Long.MAX_VALUE) { true }
                .collect {
                    when (it) {
                        is Action.Add -> {
                            // The manager returns a call that is invoked at once, so each action
                            // runs before the next one is collected.
                            bookmarkDownloadManager.requestDownload(
                                it.name,
                                it.links
                            ).invoke()
                        }

                        is Action.Remove -> {
                            bookmarkDownloadManager.removeDownloads(
                                it.ids
                            ).invoke()
                        }
                    }
                }
        }
    }


    /**
     * Add names the release and lists the links to download; Remove lists download request ids.
     */
    sealed class Action {
        data class Add(val name: String, val links: List<Link>) : Action()

        data class Remove(val ids: List<String>) : Action()
    }

    /**
     * Release state reduced to the entry and its accessibility, identified by the entry's id.
     */
    data class SimpleReleaseState(
        val release: ContentEntry,
        val isAccessible: Boolean
    ) : Identifiable<String> {
        val value: ContentEntry
            get() = release

        override val id: String
            get() = value.id
    }


}
