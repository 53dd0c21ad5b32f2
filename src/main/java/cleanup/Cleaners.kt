package cleanup

import androidx.media3.datasource.cache.Cache
import app.cache.evictor.CacheEntryConverter
import app.cache.evictor.CacheKeyFilter
import app.cache.evictor.ContentConfigUseCase
import app.flow3.LogCategory
import app.flow3.logInfo
import app.model.Content
import app.model.Playlist
import bookmark.usecase.BookmarkFlowSelector
import domain.repository.CacheStore
import domain.repository.SyncRepository
import domain.util.cleaner.BaseCleaner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import tasks.FlowCleaner

/*
 * The cleaners that MainApplication runs on each new content (or playlist configuration): each
 * removes what is stored for releases (or playlists) that are gone from it. A new value stops the
 * pass that the previous one started.
 */

private val cleanerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

private fun Content.releaseIds(): Set<String> = releases.mapTo(HashSet()) { it.id }

private fun log(what: String): (String) -> Unit = { key ->
    logInfo(LogCategory.CONTENT_DELIVERY, "Removing $what of '$key': it is no longer in the content")
}

private class LatestPass<V>(private val pass: (V) -> BaseCleaner<String, V>) : FlowCleaner<V> {
    private var last: BaseCleaner<String, V>? = null

    override fun clean(value: V) {
        last?.cancel()
        last = pass(value)
    }
}

/** Removes the cached media of releases that are gone from the content. */
fun cacheSpanCleaner(cache: Cache): FlowCleaner<Content> = LatestPass { content ->
    val isGoneRelease = ContentConfigUseCase(content.releaseIds(), 0)
    BaseCleaner<String, Content>({ isGoneRelease(it) as Boolean }, cache::removeResource, log("the cached media"))
        .apply { clean(cleanerScope) { cache.keys.toList() } }
}

/** Removes the cached entries of playlists that the playlist configuration no longer defines. */
fun cacheEntryCleaner(cache: Cache): FlowCleaner<Playlist> = LatestPass { playlist ->
    val ids = playlist.definitions.mapTo(HashSet()) { it.id.string }
    CacheEntryConverter(CacheKeyFilter(0, ids), cache::removeResource, log("the cached playlist"))
        .apply { clean(cleanerScope) { cache.keys.toList() } }
}

/** Removes the bookmarks of releases that are gone from the content. */
fun bookmarkCleaner(
    bookmarks: BookmarkFlowSelector,
    bookmarkRepository: CacheStore,
): FlowCleaner<Content> = LatestPass { content ->
    val ids = content.releaseIds()
    BaseCleaner<String, Content>({ it !in ids }, { key -> cleanerScope.launch { bookmarkRepository.getEntry(key)() } }, log("the bookmark"))
        .apply { clean(cleanerScope) { bookmarks().first() } }
}

/** Removes the watch history of releases that are gone from the content. */
fun watchHistoryCleaner(watchHistoryRepository: SyncRepository): FlowCleaner<Content> = LatestPass { content ->
    val ids = content.releaseIds()
    BaseCleaner<String, Content>(
        { it !in ids },
        { key -> cleanerScope.launch { watchHistoryRepository.delete(key)() } },
        log("the watch history"),
    )
        .apply { clean(cleanerScope) { watchHistoryRepository.getAll().first().keys } }
}
