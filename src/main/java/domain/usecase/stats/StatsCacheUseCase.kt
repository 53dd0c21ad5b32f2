/*
 * Produces a text report of cached releases, joining each cache entry with its title from the
 * current content, its watch score and whether it is bookmarked. Each run of the returned
 * suspending lambda reads the current value of all four sources, builds lookups keyed by release
 * id, then maps the cache entries in their given order.
 */
package domain.usecase.stats

import bookmark.usecase.BookmarkListSupplier
import domain.repository.StateHolder
import domain.usecase.media.ContentHolderFlowProvider
import domain.usecase.watchtime.WatchScoreSource
import atomic.value

class StatsCacheUseCase(
    private val cacheRepository: StateHolder,
    private val watchScoreFlowUseCase: WatchScoreSource,
    private val bookmarkFlowUseCase: BookmarkListSupplier,
    private val contentFlowUseCase: ContentHolderFlowProvider
) : () -> (suspend () -> String) {

    // Builds a pipe-separated table with one row per cached release, header row first.
    override fun invoke(): suspend () -> String = {
        fun joinFields(
            releaseId: String,
            title: String,
            percentCached: String,
            isBookmarked: String,
            watchScore: String
        ) = "$releaseId|$title|$percentCached|$isBookmarked|$watchScore"

        val titles = contentFlowUseCase.contentFlow.value().let { contentHolder ->
            contentHolder.releases.map { it.id to it.title }.toMap()
        }
        val scores = watchScoreFlowUseCase.scores.value().mapValues { (_, value) -> value.score }
        val bookmarks = bookmarkFlowUseCase.bookmarkList.value()
        cacheRepository.getScoreFlow().value().map { cache ->
            val release = cache.id
            // A cached release missing from the current content still gets a row, titled
            // "Removed".
            val title = titles[release] ?: "Removed"
            // A release with no watch score leaves this field empty rather than dropping the row.
            val score = scores[cache.id]?.toString() ?: ""
            val isBookmarked = bookmarks.contains(release).toString()
            // This is a fraction, not a percentage: 50 cached of 200 total gives "0.25", and a
            // total of zero gives NaN or Infinity from double division.
            val percent = (cache.cachedLength.toDouble() / cache.totalLength).toString()
            joinFields(release, title, percent, isBookmarked, score)
        }.toMutableList().also {
            // The header is inserted at index 0 after mapping, so an empty cache yields the header
            // line alone.
            it.add(0, joinFields("releaseId", "title", "percentCached", "isBookmarked", "watchScore"))
        }.joinToString("\n")
    }
}
