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
     * Hidden ids are dropped from a copy of the item map. If the hidden-id lookup failed, nothing
     * is hidden.
     */
    private val visiblePlaylistItemListFlow = playlistHiddenIdsUseCase.sharedFlow.combine(playlistItemListFlowUseCase.sharedFlow) { hiddenIds, playlistItems ->
        val hidden = hiddenIds.getOrElse { emptySet() }
        val playlists = playlistItems.toMutableMap()
        for (id in hidden) playlists.remove(id)
        playlists
    }.toSharedFlow()

    /**
     * Index of the searchable playlist groups, using the latest resolved group titles
     */
    private val indexPlaylistGroupFlow = playlistFlowUseCase.flow.mapNotNull { it.orNull() }.flatMapLatest { playlist ->
        val keywordResultFlow = playlist.groups.map { group ->
            if (!group.showsUpInSearchResults) return@map flowOf(null)
            val groupTitleFlow = templateResolver.process(group.title, variableScope)
            groupTitleFlow.combine(visiblePlaylistItemListFlow) { groupTitle, playlistItems ->
                val playlists = playlistItems.asSequence().filter { it.key in group.playlists }.flatMap {
                    it.value.evaluate().map { it.release.id }
                }.distinct().toList()
                // A group with no visible items gives null, just like a group excluded from
                // search.
                if (playlists.isEmpty()) return@combine null
                IndexedGroup(group, playlists, groupTitle, groupTitle.normalize())
            }
        }
        // combine over an empty list would never emit, so a playlist with no groups emits an empty
        // index.
        if (keywordResultFlow.isEmpty()) return@flatMapLatest flowOf(emptyList())
        combine(keywordResultFlow) {
            it.toList()
        }
    }.toSharedFlow()



    fun normalize(text: String): String = text.normalize()

    private fun String.normalize(): String {
        // Apostrophes are removed before the \W+ pass so they don't become spaces: "Rock'n  Roll!"
        // gives "rockn roll".
        return replace("'", "").replace("’", "").replace(whitespacePattern, " ").trim().lowercase(Locale.ENGLISH)
    }

    override fun invoke(sink: Flow<String>, samplers: List<KeywordSampler>): Flow<List<SearchResult>> {
        val debouncedQuery = sink.debounce(300)

        // Queries that normalize to the same text don't restart the search.
        val debouncedLowercaseFlow = debouncedQuery.map { text -> text.lowercase(Locale.ENGLISH).normalize() }.distinctUntilChanged().toSharedFlow()

        val releaseStateFlow = releaseStateUseCase.releaseStateListFlow

        val suggestions = app.search.suggest.ReleasesFlow(this, samplers)
        val filteredPlaylist = indexPlaylistGroupFlow.flatMapLatest(PlaylistGroupFlatMapper(app.search.suggest.SearchPatternFlow().toSharedFlow()))
        val filteredLiveKeywordCache = suggestions.flatMapLatest(FlatMapLatestSuggestions(app.search.suggest.KeywordRegexFlow().toSharedFlow()))
        val episodeKeywords = suggestions.flatMapLatest(EpisodeKeywordsFlatMap(app.search.suggest.KeywordPatternFlow().toSharedFlow()))

        val searchFlow = combine(filteredPlaylist, filteredLiveKeywordCache, episodeKeywords) { playlistSuggestions, keywordSuggestions, episodeSuggestions ->
            val remainingEpisodes = ArrayList(episodeSuggestions)
            val prioritized = keywordSuggestions.map { prioritized ->
                val index = remainingEpisodes.indexOfFirst { it.id == prioritized.id }
                if (index != -1) {
                    return@map remainingEpisodes.removeAt(index)
                }
                return@map prioritized
            }
            remainingEpisodes + prioritized + playlistSuggestions
        }

        return debouncedLowercaseFlow.map {
            // A query made only of punctuation or spaces normalizes to empty and shows recent
            // queries. distinctUntilChanged switches only when this flag changes.
            it.length >= 1
        }.distinctUntilChanged().flatMapLatest { showResults ->
            if (showResults) {
                searchFlow
            } else {
                app.search.suggest.RecentQueriesFlow()
            }
        }.flowOn(Dispatchers.Default)
    }

    companion object {
        /**
         * Follows the single-child chain, e.g. a→b. At a node with two children x(→y) and z,
         * flipping gives [y,x,a,b] and [z,a,b]. With more children, or without flipping, only
         * [a,b] is returned.
         */
        private fun collectPaths(keywordCache: KeywordCache, attemptElementFlip: Boolean): List<List<String>> {
            val keywords = mutableListOf<String>()
            var currentNode = keywordCache
            while (currentNode.cache.size == 1) {
                val single = currentNode.cache.entries.first()
                keywords.add(single.key)
                currentNode = single.value
            }
            if (currentNode.cache.isEmpty()) {
                return mutableListOf(
                    keywords
                )
            }
            val isFinalNode = currentNode.cache.size <= 2
            if (isFinalNode && attemptElementFlip) {
                val reverseCollect = currentNode.cache.map {
                    val result = collectPaths(it.value, false)
                    val last = when (result.size) {
                        0, 1 -> result.lastOrNull()
                        else -> result.lastOrNull()?.toMutableList()?.apply { removeLast() }
                    }.orEmpty()
                    last + mutableListOf(it.key) + keywords.toList()
                }
                return mutableListOf<List<String>>().apply {
                    addAll(reverseCollect)
                }
            }
            return mutableListOf(keywords)
        }

        private const val REGEX_PATTERN = "\\W+"
    }
}
