package app.search.suggest

import app.flow.LiveValue
import app.keyword.SearchResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import java.util.Locale

internal suspend fun FlowCollector<List<SearchResult>>.flatMapLatestSuggestions(
    list: List<IndexedRelease>,
    liveValue: LiveValue<Regex>
) {
    // One flow of title matches per IndexedRelease
    val flows: List<Flow<List<KeywordReleasePair2>>> = list.map { indexedRelease ->
        observeMatchingKeywords(liveValue, indexedRelease)
    }

    // Grouping runs only once every release's keyword flow has emitted anew since the last round,
    // so one slow release holds back all suggestions; an empty list emits nothing.
    val zipLatestFlow = zipLatestAsArray(flows)

    emitAll(object : Flow<List<SearchResult>> {
        override suspend fun collect(collector: FlowCollector<List<SearchResult>>) {
            zipLatestFlow.collect(SuggestionGroupingFlow(collector))
        }
    })
}

/**
 * Each match of the title pattern in the release's title gives the matched word and the title from
 * the match on (the phrase that SuggestionGroupingFlow builds its word tree from).
 */
private fun observeMatchingKeywords(pattern: LiveValue<Regex>, release: IndexedRelease): Flow<List<KeywordReleasePair2>> =
    pattern.map { regex ->
        regex.findAll(release.title.lowercase(Locale.ENGLISH))
            .map { match -> KeywordReleasePair2(match.value, ReleaseKeywordSubstring(release)(match), release) }
            .toList()
    }
