/*
 * Exposes the media cache as flows tied to bookmarks and downloadable links, and removes cached
 * spans on request. Each time the span tracker's total byte count emits, a throttled snapshot of
 * its buckets is taken while holding the monitor of spansByKey. That snapshot feeds the bookmark
 * size total and both clear operations, while the score flow takes its own snapshot. Offline
 * availability is computed separately from the required links per entry and the tracker's fully
 * cached keys.
 */
package app.bookmark.download

import bookmark.usecase.BookmarkFlowSelector
import app.io.DispatchOnContinuation
import app.cache.evictor.CacheBucket
import app.cache.evictor.CacheSpanTracker
import app.flow3.throttle
import app.flow3.toLiveValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.withContext
import app.link.nav.LinkFeature
import app.model.CacheScore
import domain.repository.StateHolder
import androidx.media3.datasource.cache.Cache
import domain.usecase.media.DownloadableLinksProvider

@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
class CacheRepositoryImpl(
  private val cache: Cache,
  private val cacheEvictor: CacheSpanTracker,
  releaseDownloadableLinksFlowUseCase: DownloadableLinksProvider,
  private val bookmarkFlowUseCase: BookmarkFlowSelector,
) : StateHolder {

  val cacheSpanFlow = cacheEvictor.totalBytes
    .throttle(1000L, true)
    .mapLatest {
      synchronized(cacheEvictor.spansByKey) {
        val map = mutableMapOf<String, CacheBucket>()
        // Each bucket gets a fresh span set, so consumers iterating the snapshot never share the
        // tracker's own mutable set.
        for ((key, value) in cacheEvictor.spansByKey) map[key] = value.copy(
          spans = value.spans.toMutableSet(),
        )
        map
      }
    }
    .flowOn(Dispatchers.Default)
    .toLiveValue(false)

  override fun getSpanFlow() = cacheEvictor.totalBytes

  /**
   * Sums span lengths over buckets whose contentId is bookmarked; for example, bookmarked buckets
   * holding spans of 100 and 50 bytes and of 30 bytes give 180.
   */
  private val bookmarksSizeFlow = cacheSpanFlow.combine(
    bookmarkFlowUseCase(),
  ) { spanMap, bookmarkIds ->
    spanMap.values
      .filter { it.keyInfo.contentId in bookmarkIds }
      .sumOf { bucket -> bucket.spans.sumOf { it.length } }
  }

  override fun getBookmarksSizeFlow(): Flow<Long> = bookmarksSizeFlow

  override fun clearNotBookmarks(): DispatchOnContinuation = {
    withContext(Dispatchers.IO) {
      // Both inputs are read once with first(), so spans cached after this snapshot are not
      // removed.
      val spanMap = cacheSpanFlow.first()
      val bookmarkIds = bookmarkFlowUseCase().first()
      val spans = spanMap.values
        .filter { it.keyInfo.contentId !in bookmarkIds }
        .flatMap { it.spans }
      // A failing span is skipped so the remaining spans are still removed.
      spans.forEach {
        try {
          cache.removeSpan(it)
        } catch (e: Cache.CacheException) {
          // a span that cannot be removed is skipped
        }
      }
    }
  }

  override fun clear(): DispatchOnContinuation = {
    withContext(Dispatchers.IO) {
      // Removes every span in the current snapshot, bookmarked or not.
      val spans = cacheSpanFlow.first().values.flatMap { it.spans }
      spans.forEach {
        try {
          cache.removeSpan(it)
        } catch (e: Cache.CacheException) {
          // a span that cannot be removed is skipped
        }
      }
    }
  }

  private val availableOfflineIdsFlow = releaseDownloadableLinksFlowUseCase
    .downloadableLinks
    .map { linksMap ->
      // keeps only the links that are required for each entry
      linksMap.mapValues { (_, pair) ->
        pair.first to pair.second.mapNotNull {
          // Only links marked required count toward offline availability; each entry keeps its
          // first pair value unchanged.
          when (it.required) {
            true -> it.link
            else -> null
          }
        }
      }
    }
    .combine(cacheEvictor.fullyCachedKeys.debounce(1000L)) { linksMap, cachedKeys ->
      // number of required links per entry that are not cached yet
      val result = mutableMapOf<String, Int>()
      // An entry with no required links needs nothing cached, so it is available with zero
      // missing.
      for ((id, pair) in linksMap.entries) {
        if (pair.second.isEmpty()) {
          result[id] = 0
        }
      }
      for (keyInfo in cachedKeys) {
        val links = linksMap[keyInfo.contentId]?.second
        if (links.isNullOrEmpty()) continue
        for (link in links) {
          // The cached key's linkId is the link's id (CacheKeyInfo.of).
          val linksItemId = link.id
          if (linksItemId == keyInfo.linkId) {
            // The first matching key for an entry starts the count at the number of required links
            // and then decrements it. For example, three required links with two matching cached
            // keys go 3 to 2 to 1, so the entry is not yet offline.
            result[keyInfo.contentId!!] = (result[keyInfo.contentId] ?: links.size) - 1
            break
          }
        }
      }
      // Only ids whose missing count reached zero are emitted. Entries that have required links
      // but no matching cached key never enter the map.
      result.asSequence()
        .mapNotNull { (id, missing) -> id.takeIf { missing == 0 } }
        .toSet()
    }

  override fun getAvailableOfflineIdsFlow(): Flow<Set<String>> = availableOfflineIdsFlow

  /**
   * Builds one score per RELEASE bucket and merges the scores by contentId.
   */
  override fun getScoreFlow(): Flow<List<CacheScore>> =
    cacheEvictor.totalBytes
      .throttle(1000L, true)
      .mapLatest {
        val buckets = synchronized(cacheEvictor.spansByKey) {
          cacheEvictor.spansByKey.mapValues { (_, bucket) ->
            bucket.copy(spans = bucket.spans.toMutableSet())
          }
        }
        buckets
          .filter { (_, spanMap) ->
            spanMap.keyInfo.mediaItemType == LinkFeature.MediaItemType.RELEASE
          }
          .map { (_, spanMap) ->
            val length = spanMap.totalLength
            val cachedLength = spanMap.cachedLength
            CacheScore(length, cachedLength, spanMap.keyInfo.contentId!!)
          }
          .groupBy { it.id }
          .map { (cacheId, scores) ->
            // -1 marks an unknown length; the total stays unknown once any part is unknown
            val length = scores.fold(0L) { sum, score ->
              if (sum == -1L || score.totalLength == -1L) -1L else sum + score.totalLength
            }
            // Cached bytes are summed even when the total is unknown; for example, parts with
            // totals 100 and -1 and cached 60 and 20 give a total of -1 with 80 cached.
            val cachedLength = scores.sumOf { it.cachedLength }
            CacheScore(
              length,
              cachedLength,
              cacheId,
            )
          }
      }
}
