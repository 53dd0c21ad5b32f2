/*
 * Turns a stream of query text into a stream of search suggestion lists. The query is debounced
 * and normalized; any non-empty result is matched against releases, episode keywords and playlist
 * groups, while an empty one shows recent searches instead. Playlist groups are indexed ahead of
 * time: hidden playlist items are dropped, and group titles are resolved through the template
 * resolver. The three result streams are merged so that episode matches take the place of equal
 * keyword matches, and all work runs on Dispatchers.Default.
 */
package app.search.suggest

import app.flow3.toSharedFlow
import app.keyword.KeywordSampler
import app.keyword.SearchResult
import app.search.recents.RecentSearchSuggestionsProvider
import app.template.TemplatePlugin
import app.variable.VariableScope
import arrow.core.getOrElse
import domain.usecase.media.PlaylistFlowUseCase
import domain.usecase.media.PlaylistHiddenIdsUseCase
import domain.usecase.media.PlaylistItemListFlowUseCase
import domain.usecase.media.ReleaseStateListFlowUseCase
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.transformLatest

class SearchSuggestionFlow(
    releaseStateListFlowUseCase: ReleaseStateListFlowUseCase,
    recentSearchSuggestionFlowUseCase: RecentSearchSuggestionsProvider,
    playlistFlowUseCase: PlaylistFlowUseCase,
    playlistItemListFlowUseCase: PlaylistItemListFlowUseCase,
    playlistHiddenIdsUseCase: PlaylistHiddenIdsUseCase,
    private val templateResolver: TemplatePlugin,
    private val variableScope: VariableScope,
) : (Flow<String>, List<KeywordSampler>) -> Flow<List<SearchResult>> {

	private val releaseStateUseCase = releaseStateListFlowUseCase
	private val recentSearches = recentSearchSuggestionFlowUseCase

    private val whitespacePattern = Regex(REGEX_PATTERN)

    /**
     * Removes hidden ids from a mutable copy of the item map; if the hidden-ids value is an error,
     * nothing is hidden.
     */
    private val visiblePlaylistItemListFlow = playlistHiddenIdsUseCase.sharedFlow.combine(playlistItemListFlowUseCase.sharedFlow) { hiddenIds, playlistItems ->
        val hidden = hiddenIds.getOrElse { emptySet() }
        val playlists = playlistItems.toMutableMap()
        for (id in hidden) playlists.remove(id)
        playlists
    }.toSharedFlow(false)

    /**
     * Index of the searchable playlist groups, using the latest resolved group titles
     */
    private val indexPlaylistGroupFlow = playlistFlowUseCase.flow.mapNotNull { it.orNull() }.flatMapLatest { playlist ->
        val keywordResultFlow = playlist.groups.map { group ->
            if (!group.showsUpInSearchResults) return@map flowOf<IndexedGroup?>(null)
            // Each searchable group's title is resolved as a flow, so its index entry is rebuilt
            // whenever the resolved title changes.
            val groupTitleFlow = templateResolver.process(group.title, variableScope)
            groupTitleFlow.combine(visiblePlaylistItemListFlow) { groupTitle, playlistItems ->
                val playlists = playlistItems.asSequence().filter { it.key in group.playlists }.flatMap {
                    // Gathers the release ids evaluated from each visible playlist in the group,
                    // without duplicates.
                    it.value.evaluate().map { it.release.id }
                }.distinct().toList()
                // A group whose visible playlists hold no releases becomes null rather than an
                // entry, and is filtered out later.
                if (playlists.isEmpty()) return@combine null
                // Stores both the resolved title and its normalized form, e.g. "Rock 'n' Roll!"
                // becomes "rock n roll".
                IndexedGroup(group, playlists, groupTitle, groupTitle.normalize())
            }
        }
        // Emits an empty list directly, so that downstream combinators still receive a value for a
        // playlist without groups.
        if (keywordResultFlow.isEmpty()) return@flatMapLatest flowOf(emptyList<IndexedGroup?>())
        combine(keywordResultFlow) {
            it.toList()
        }
    }.toSharedFlow(false)



    /**
     * Apostrophes are removed before runs of non-word characters are collapsed, so "don't" becomes
     * "dont" rather than "don t".
     */
    fun normalize(text: String): String = text.normalize()

    // Same JVM signature as normalize(text) above without its own name.
    @JvmName("normalizeReceiver")
    private fun String.normalize(): String {
        // The fixed English locale keeps lowercasing independent of the device's default locale.
        return replace("'", "").replace("’", "").replace(whitespacePattern, " ").trim().lowercase(Locale.ENGLISH)
    }

    override fun invoke(sink: Flow<String>, samplers: List<KeywordSampler>): Flow<List<SearchResult>> {
        // Waits 300 ms without new input before a query passes on.
        val debouncedQuery = sink.debounce(300)

        // distinctUntilChanged keeps queries that differ only in case, punctuation or spacing from
        // restarting the work below.
        val debouncedLowercaseFlow = debouncedQuery.map { text -> text.lowercase(Locale.ENGLISH).normalize() }.distinctUntilChanged().toSharedFlow(false)

        val releaseStateFlow = releaseStateUseCase.releaseStateListFlow

        val suggestions = app.search.suggest.ReleasesFlow(releaseStateFlow, this, samplers)
        val groupMapper = PlaylistGroupFlatMapper(app.search.suggest.SearchPatternFlow(debouncedLowercaseFlow).toSharedFlow(false))
        // Groups left out of search give no flow; with none left the group results are an empty list.
        val filteredPlaylist = indexPlaylistGroupFlow.transformLatest<List<IndexedGroup?>, MutableList<SearchResult>> { groups ->
            val indexed = groups.filterNotNull()
            // transformLatest cancels an unfinished group match as soon as a newer index arrives.
            if (indexed.isEmpty()) emit(mutableListOf()) else groupMapper.transform(this, indexed)
        }
        val titlePattern = app.search.suggest.KeywordRegexFlow(debouncedLowercaseFlow).toSharedFlow(false)
        // A new release list cancels matching that is still running for the previous list.
        val filteredLiveKeywordCache = suggestions.transformLatest<List<IndexedRelease>, List<SearchResult>> { flatMapLatestSuggestions(it, titlePattern) }
        val keywordPatterns = app.search.suggest.KeywordPatternFlow(debouncedLowercaseFlow).toSharedFlow(false)
        val episodeKeywords = suggestions.transformLatest<List<IndexedRelease>, List<KeywordReleasePair>> { EpisodeKeywordsFlatMap(keywordPatterns)(this, it) }
            .map { EpisodeKeywordsBuilder(it).build() }

        // combine emits nothing until each of the three streams has produced at least one value.
        val searchFlow = combine(filteredPlaylist, filteredLiveKeywordCache, episodeKeywords) { playlistSuggestions, keywordSuggestions, episodeSuggestions ->
            val remainingEpisodes = ArrayList(episodeSuggestions)
            val prioritized = keywordSuggestions.map { prioritized ->
                val index = remainingEpisodes.indexOfFirst { it.values == prioritized.values }
                if (index != -1) {
                    return@map remainingEpisodes.removeAt(index)
                }
                return@map prioritized
            }
            // Example: episodes [E1, E2] and keywords [K1, K3], where K1 has the same values as
            // E2, give [E1, E2, K3] followed by the group results.
            remainingEpisodes + prioritized + playlistSuggestions.filterNotNull()
        }

        return debouncedLowercaseFlow.map {
            // Input that normalizes to empty, such as "!!", counts as no query, so recent searches
            // are shown.
            it.length >= 1
        }.distinctUntilChanged().flatMapLatest { showResults ->
            if (showResults) {
                searchFlow
            } else {
                app.search.suggest.RecentQueriesFlow(recentSearches())
            }
        }.flowOn(Dispatchers.Default)
    }

    companion object {
        /**
         * Follows the single-child chain, e.g. a→b. At a node with two children x(→y) and z,
         * flipping gives [a,b,x,y] and [a,b,z]. With more children, or without flipping, only
         * [a,b] is returned.
         */
        internal fun collectPaths(keywordCache: KeywordCache, attemptElementFlip: Boolean): List<List<String>> {
            val keywords = mutableListOf<String>()
            var currentNode = keywordCache
            // Walks down the chain of nodes that have exactly one child, recording each key.
            while (currentNode.cache.size == 1) {
                val single = currentNode.cache.entries.first()
                keywords.add(single.key as String)
                currentNode = single.value as KeywordCache
            }
            // A leaf ends the chain, so the chain is the only path.
            if (currentNode.cache.isEmpty()) {
                return mutableListOf(
                    keywords
                )
            }
            // After the loop the node has two or more children, so this condition holds for
            // exactly two.
            val isFinalNode = currentNode.cache.size <= 2
            if (isFinalNode && attemptElementFlip) {
                val reverseCollect = currentNode.cache.map {
                    // The nested call passes false and returns a single path, which is appended
                    // after the child's key.
                    val result = collectPaths(it.value as KeywordCache, false)
                    val last = when (result.size) {
                        0, 1 -> result.lastOrNull()
                        else -> result.lastOrNull()?.toMutableList()?.apply { removeLast() }
                    }.orEmpty()
                    keywords.toList() + mutableListOf(it.key as String) + last
                }
                return mutableListOf<List<String>>().apply {
                    addAll(reverseCollect)
                }
            }
            return mutableListOf(keywords)
        }

        /**
         * Matches any run of characters that are not letters, digits or underscores.
         */
        private const val REGEX_PATTERN = "\\W+"
    }
}
